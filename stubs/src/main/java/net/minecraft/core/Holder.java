// Stand-in for Minecraft's Holder: plain replacement, see README.
package net.minecraft.core;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.StandInTags;
import net.minecraft.tags.TagKey;

/** A value, either bare (direct) or registered under a key (reference). Tags are read with StandInTags. */
public interface Holder<T> {
    T value();

    boolean isBound();

    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(TagKey<T> tag) {
        return unwrapKey().map(key -> StandInTags.contains(tag, key.location())).orElse(false);
    }

    default boolean is(Holder<T> other) {
        Optional<ResourceKey<T>> key = unwrapKey();
        return key.isPresent() ? other.unwrapKey().equals(key) : other.isBound() && isBound() && other.value() == value();
    }

    default Kind kind() {
        // An intrusive Reference whose key is not bound yet reports DIRECT here; in Minecraft
        // every Reference reports REFERENCE.
        return unwrapKey().isPresent() ? Kind.REFERENCE : Kind.DIRECT;
    }

    default String getRegisteredName() {
        return unwrapKey().map(key -> key.location().toString()).orElse("[unregistered]");
    }

    enum Kind {
        REFERENCE,
        DIRECT
    }

    /** A registry entry; an intrusive one knows its value first and gets its key when registered. */
    class Reference<T> implements Holder<T> {
        private final HolderOwner<T> owner;
        @Nullable
        private ResourceKey<T> key;
        @Nullable
        private T value;

        protected Reference(HolderOwner<T> owner, @Nullable ResourceKey<T> key, @Nullable T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public static <T> Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) {
            return new Reference<>(owner, key, null);
        }

        public static <T> Reference<T> createIntrusive(HolderOwner<T> owner, T value) {
            return new Reference<>(owner, null, value);
        }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry " + owner);
            return key;
        }

        @Override
        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            return value;
        }

        @Override
        public boolean isBound() {
            return key != null && value != null;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.ofNullable(key);
        }

        void bindKey(ResourceKey<T> key) {
            if (this.key != null && key != this.key) throw new IllegalStateException("Can't change holder key: existing=" + this.key + ", new=" + key);
            this.key = key;
        }

        void bindValue(T value) {
            // Any value replaces the old one here, even on an intrusive holder; Minecraft throws
            // IllegalStateException when an intrusive holder is given a different value.
            this.value = value;
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
