// Stand-in for Minecraft's HolderOwner: plain replacement, see README.
package net.minecraft.core;

public interface HolderOwner<T> {
}
