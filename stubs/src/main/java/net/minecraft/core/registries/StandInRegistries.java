// Stand-in for Minecraft's registry layers (no such class in the game): plain replacement, see README.
package net.minecraft.core.registries;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Lifecycle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The registry access a server and its levels share: every built-in registry plus the data-driven
 * ones, damage types (the vanilla ones, then data/&lt;ns&gt;/damage_type/*.json) and enchantments
 * (data/&lt;ns&gt;/enchantment/*.json), read from the class path on first use.
 */
public final class StandInRegistries {
    /**
     * Built once per JVM and cached here; the game instead builds its data-driven registries from
     * the enabled data packs each time a server loads.
     */
    private static RegistryAccess.Frozen access;

    public static synchronized RegistryAccess.Frozen access() {
        if (access == null) {
            List<Registry<?>> registries = new ArrayList<>();
            BuiltInRegistries.REGISTRY.forEach(registries::add);
            registries.add(damageTypes());
            registries.add(load(Registries.ENCHANTMENT, Enchantment::fromJson));
            access = new RegistryAccess.ImmutableRegistryAccess(registries);
        }
        return access;
    }

    private static Registry<DamageType> damageTypes() {
        Map<ResourceLocation, DamageType> entries = new LinkedHashMap<>();
        DamageTypes.builtIn().forEach((key, type) -> entries.put(key.location(), type));
        // Only message_id and exhaustion are read from each damage type file; the game's codec
        // also reads scaling, effects and death_message_type, which this stub drops.
        readJson(Registries.elementsDirPath(Registries.DAMAGE_TYPE)).forEach((id, json) -> entries.put(id,
                new DamageType(json.get("message_id").getAsString(), json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F)));
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.DAMAGE_TYPE, Lifecycle.stable());
        entries.forEach((id, type) -> Registry.register(registry, id, type));
        return registry;
    }

    private static <T> Registry<T> load(ResourceKey<? extends Registry<T>> key, Function<JsonObject, T> reader) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, Lifecycle.stable());
        readJson(Registries.elementsDirPath(key)).forEach((id, json) -> Registry.register(registry, id, reader.apply(json)));
        return registry;
    }

    /** Every data/&lt;ns&gt;/&lt;folder&gt;/**.json on the class path, by id (ns:path without .json). */
    private static Map<ResourceLocation, JsonObject> readJson(String folder) {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = StandInRegistries.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                for (String entry : listEntries(root)) {
                    // entry is "<ns>/<folder>/<path>.json" relative to data/
                    int slash = entry.indexOf('/');
                    if (slash < 0 || !entry.endsWith(".json")) continue;
                    String namespace = entry.substring(0, slash);
                    String rest = entry.substring(slash + 1);
                    if (!rest.startsWith(folder + "/")) continue;
                    String path = rest.substring(folder.length() + 1, rest.length() - ".json".length());
                    ResourceLocation id = ResourceLocation.tryBuild(namespace, path);
                    // The first class path root to supply an id wins, and later copies are
                    // skipped, whereas in the game a higher-priority data pack overrides a lower
                    // one.
                    if (id == null || found.containsKey(id)) continue;
                    try (InputStream in = loader.getResourceAsStream("data/" + entry)) {
                        if (in != null) {
                            found.put(id, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static List<String> listEntries(URL root) throws IOException {
        List<String> entries = new ArrayList<>();
        if ("file".equals(root.getProtocol())) {
            Path dir;
            try {
                dir = Paths.get(root.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(dir)) {
                files.filter(Files::isRegularFile).forEach(file -> entries.add(dir.relativize(file).toString().replace('\\', '/')));
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                Enumeration<JarEntry> jarEntries = jar.entries();
                while (jarEntries.hasMoreElements()) {
                    String name = jarEntries.nextElement().getName();
                    if (name.startsWith("data/") && !name.endsWith("/")) entries.add(name.substring("data/".length()));
                }
            }
        }
        return entries;
    }
}
