// Stand-in for Minecraft's StreamMemberEncoder: plain replacement, see README.
package net.minecraft.network.codec;

/** An encoder written as a method of the value: value.encode(buffer). */
@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
