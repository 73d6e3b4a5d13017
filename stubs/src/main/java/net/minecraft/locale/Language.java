// Stand-in for Minecraft's Language: plain replacement, see README (en_us only).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** Translations from every assets/<namespace>/lang/en_us.json on the class path; an unknown key gives the key. */
public abstract class Language {
    private static volatile Language instance;

    public static Language getInstance() {
        Language current = instance;
        if (current == null) {
            synchronized (Language.class) {
                if (instance == null) instance = loadDefault();
                current = instance;
            }
        }
        return current;
    }

    public abstract String getOrDefault(String key, String defaultValue);

    public abstract boolean has(String key);

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        JsonObject object = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            // Values pass through unchanged in this stub, whereas Minecraft rewrites numeric
            // placeholders such as %d or %.1f in translations to %s.
            output.accept(entry.getKey(), entry.getValue().getAsString());
        }
    }

    private static Language loadDefault() {
        Map<String, String> translations = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (String namespace : namespaces(loader)) {
                for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (InputStream stream = url.openStream()) {
                        loadFromJson(stream, translations::put);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the language files", e);
        }
        Map<String, String> storage = Map.copyOf(translations);
        return new Language() {
            @Override
            public String getOrDefault(String key, String defaultValue) {
                return storage.getOrDefault(key, defaultValue);
            }

            @Override
            public boolean has(String key) {
                return storage.containsKey(key);
            }
        };
    }

    /** The folder names under assets/ in every class path root, directories and jars alike. */
    private static TreeSet<String> namespaces(ClassLoader loader) throws IOException {
        TreeSet<String> namespaces = new TreeSet<>();
        for (URL url : Collections.list(loader.getResources("assets"))) {
            if (url.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    jar.stream().map(entry -> entry.getName()).filter(name -> name.startsWith("assets/"))
                            .map(name -> name.substring("assets/".length()))
                            .filter(rest -> rest.indexOf('/') > 0)
                            .forEach(rest -> namespaces.add(rest.substring(0, rest.indexOf('/'))));
                }
            } else {
                try (Stream<Path> children = Files.list(Path.of(url.toURI()))) {
                    children.filter(Files::isDirectory).forEach(dir -> namespaces.add(dir.getFileName().toString()));
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
            }
        }
        return namespaces;
    }
}
