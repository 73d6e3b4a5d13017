// Stand-in for Minecraft's Utf8String: plain replacement, see README.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

/**
 * A string as a VarInt byte count and its UTF-8 bytes. Both sides check a maximum length in
 * characters: a longer string is refused (IllegalArgumentException) when written and when read.
 */
public final class Utf8String {
    public static String read(ByteBuf buffer, int maxLength) {
        int maxBytes = maxLength * 3;
        int byteCount = VarInt.read(buffer);
        if (byteCount > maxBytes) {
            throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + byteCount + " > " + maxBytes + ")");
        }
        if (byteCount < 0) throw new IllegalArgumentException("The received encoded string buffer length is less than zero! Weird string!");
        if (byteCount > buffer.readableBytes()) {
            throw new IndexOutOfBoundsException("Not enough bytes in buffer, expected " + byteCount + ", but got " + buffer.readableBytes());
        }
        String text = buffer.toString(buffer.readerIndex(), byteCount, StandardCharsets.UTF_8);
        buffer.readerIndex(buffer.readerIndex() + byteCount);
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    public static void write(ByteBuf buffer, CharSequence text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        }
        VarInt.write(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }
}
