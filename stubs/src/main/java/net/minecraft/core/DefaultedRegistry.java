// Stand-in for Minecraft's DefaultedRegistry: plain replacement, see README.
package net.minecraft.core;

/** A registry that answers unknown ids and values with its default entry. */
public interface DefaultedRegistry<T> extends Registry<T> {
}
