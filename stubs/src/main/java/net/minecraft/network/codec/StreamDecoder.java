// Stand-in for Minecraft's StreamDecoder: plain replacement, see README.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
