// Stand-in helper (not in Minecraft): tag contents read from the data/ JSON files on the class path, see README.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/**
 * Reads data/<tag namespace>/tags/<registry folder>/<tag path>.json from every class path root and merges
 * them. The folder is the registry's path (block, item, entity_type, fluid, damage_type...), or
 * <namespace>/<path> for a registry outside minecraft. Values are ids, "#namespace:tag" references or
 * {"id": ..., "required": false}; references are followed. Results are cached per tag.
 */
public final class StandInTags {
    private static final Map<TagKey<?>, Set<ResourceLocation>> CACHE = new ConcurrentHashMap<>();

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return entries(tag).contains(id);
    }

    /** Every id the tag holds, references resolved. */
    public static Set<ResourceLocation> entries(TagKey<?> tag) {
        Set<ResourceLocation> cached = CACHE.get(tag);
        if (cached != null) return cached;
        Set<ResourceLocation> resolved = Collections.unmodifiableSet(resolve(tag, new LinkedHashSet<>()));
        CACHE.put(tag, resolved);
        return resolved;
    }

    private static Set<ResourceLocation> resolve(TagKey<?> tag, Set<TagKey<?>> visiting) {
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        if (!visiting.add(tag)) return ids;
        ResourceLocation registry = tag.registry().location();
        String folder = registry.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE)
                ? registry.getPath() : registry.getNamespace() + "/" + registry.getPath();
        String path = "data/" + tag.location().getNamespace() + "/tags/" + folder + "/" + tag.location().getPath() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources(path))) {
                try (InputStream stream = url.openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (!json.has("values")) continue;
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#")) {
                            TagKey<?> nested = new TagKey<>(tag.registry(), ResourceLocation.parse(entry.substring(1)));
                            ids.addAll(resolve(nested, visiting));
                        } else {
                            ids.add(ResourceLocation.parse(entry));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read tag file " + path, e);
        }
        visiting.remove(tag);
        return ids;
    }
}
