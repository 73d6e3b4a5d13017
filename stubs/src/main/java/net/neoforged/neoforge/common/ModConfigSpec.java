// Stand-in for NeoForge's ModConfigSpec: plain replacement, see README. Values come from a TOML file
// read with night-config; a value's get() gives its default until a file sets it.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * Sets every value from the file when it exists (sections are TOML tables named by push);
     * a missing key or a value of the wrong type gives the default, a number outside its range is
     * clamped to the range. Without the file every value is its default.
     */
    @Override
    public void load(Path tomlFile) {
        CommentedConfig config = null;
        // The file is only read here, never created or rewritten, while in NeoForge a missing file
        // is created with defaults and corrected values are saved back to it.
        if (Files.exists(tomlFile)) {
            try (Reader reader = Files.newBufferedReader(tomlFile)) {
                config = new TomlParser().parse(reader);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read config " + tomlFile, e);
            }
        }
        for (ConfigValue<?> value : values) {
            value.accept(config == null ? null : config.get(value.getPath()));
        }
        loaded = true;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Set<List<String>> paths = new HashSet<>();

        /** Stand-in: comments are not written out, as no file is written. */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(fullPath(path), defaultValue));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            if (!paths.add(full)) throw new IllegalArgumentException("Config value " + String.join(".", full) + " is defined twice");
            return full;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        @Nullable
        private T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        @Override
        public T get() {
            // Reading a value before any load gives its default here, while NeoForge throws an
            // IllegalStateException for a value read before its config is loaded.
            return value != null ? value : defaultValue;
        }

        public void set(T newValue) {
            this.value = newValue;
        }

        /** The value a raw TOML entry stands for; the default when the entry is absent or of another type. */
        @SuppressWarnings("unchecked")
        protected T correct(@Nullable Object raw) {
            return raw != null && defaultValue.getClass().isInstance(raw) ? (T) raw : defaultValue;
        }

        void accept(@Nullable Object raw) {
            this.value = correct(raw);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Integer correct(@Nullable Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return getDefault();
            return (int) Math.max(min, Math.min(max, ((Number) raw).longValue()));
        }

        @Override
        public int getAsInt() {
            return get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Double correct(@Nullable Object raw) {
            if (!(raw instanceof Number number) || Double.isNaN(number.doubleValue())) return getDefault();
            return Math.max(min, Math.min(max, number.doubleValue()));
        }

        @Override
        public double getAsDouble() {
            return get();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue);
        }

        /** Constants are stored by name; case does not matter. */
        @Override
        protected T correct(@Nullable Object raw) {
            if (raw instanceof String name) {
                for (T constant : getDefault().getDeclaringClass().getEnumConstants()) {
                    if (constant.name().equals(name.toUpperCase(Locale.ROOT))) return constant;
                }
            }
            return getDefault();
        }
    }
}
