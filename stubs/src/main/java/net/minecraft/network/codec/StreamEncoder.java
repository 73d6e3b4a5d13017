// Stand-in for Minecraft's StreamEncoder: plain replacement, see README.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
