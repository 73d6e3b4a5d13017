// Stand-in for Minecraft's VarLong: plain replacement, see README.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** A long in 7-bit groups like VarInt; at most 10 bytes. */
public final class VarLong {
    private static final int MAX_VARLONG_SIZE = 10;

    public static ByteBuf write(ByteBuf buffer, long value) {
        while ((value & ~0x7FL) != 0L) {
            buffer.writeByte((int) (value & 0x7FL) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte((int) value);
        return buffer;
    }

    public static long read(ByteBuf buffer) {
        long value = 0L;
        int size = 0;
        byte current;
        do {
            current = buffer.readByte();
            value |= (long) (current & 0x7F) << size++ * 7;
            if (size > MAX_VARLONG_SIZE) throw new RuntimeException("VarLong too big");
        } while ((current & 0x80) != 0);
        return value;
    }
}
