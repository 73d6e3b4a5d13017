// Stand-in for Minecraft's DataComponentType: plain replacement, see README.
package net.minecraft.core.component;

/**
 * The key of one kind of data an ItemStack carries in its component map. ItemStack saves the
 * values itself; the stand-in keeps no codecs.
 */
public interface DataComponentType<T> {
    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    class Builder<T> {
        public DataComponentType<T> build() {
            return new DataComponentType<>() {
                @Override
                public String toString() {
                    return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this));
                }
            };
        }
    }
}
