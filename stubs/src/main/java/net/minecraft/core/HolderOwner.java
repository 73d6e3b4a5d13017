// Stand-in for Minecraft's HolderOwner: plain replacement, see README.
package net.minecraft.core;

public interface HolderOwner<T> {
    default boolean canSerializeIn(HolderOwner<T> owner) {
        return owner == this;
    }
}
