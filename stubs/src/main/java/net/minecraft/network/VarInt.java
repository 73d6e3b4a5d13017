// Stand-in for Minecraft's VarInt: plain replacement, see README.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** An int in 7-bit groups, low group first, high bit set while more follow; at most 5 bytes. */
public final class VarInt {
    public static final int MAX_VARINT_SIZE = 5;

    public static ByteBuf write(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
        return buffer;
    }

    public static int read(ByteBuf buffer) {
        int value = 0;
        int size = 0;
        byte current;
        do {
            current = buffer.readByte();
            value |= (current & 0x7F) << size++ * 7;
            if (size > MAX_VARINT_SIZE) throw new RuntimeException("VarInt too big");
        } while ((current & 0x80) != 0);
        return value;
    }
}
