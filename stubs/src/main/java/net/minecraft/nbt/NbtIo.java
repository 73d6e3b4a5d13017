// Stand-in for Minecraft's NbtIo: plain replacement, see README (unnamed form, no compression).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NbtIo {
    /** The compound's id byte, then its payload (no root name). */
    public static void write(CompoundTag tag, DataOutput output) throws IOException {
        // Minecraft writes a root-name string after this byte and skips one when reading, so its
        // bytes differ from what this stub writes and reads.
        output.writeByte(tag.getId());
        tag.write(output);
    }

    public static CompoundTag read(DataInput input) throws IOException {
        byte type = input.readByte();
        if (type == Tag.TAG_COMPOUND) return (CompoundTag) readPayload(type, input, 0);
        throw new IOException("Root tag must be a compound tag");
    }

    private static Tag readPayload(byte type, DataInput input, int depth) throws IOException {
        // This depth limit is the only guard here. Minecraft also caps the total bytes read
        // through an accounter.
        if (depth > Tag.MAX_DEPTH) throw new IOException("Tried to read NBT tag with too high complexity, depth > " + Tag.MAX_DEPTH);
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(input.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(input.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(input.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(input.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(input.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(input.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(input.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] data = new int[input.readInt()];
                for (int i = 0; i < data.length; i++) data[i] = input.readInt();
                return new IntArrayTag(data);
            }
            case Tag.TAG_LIST: {
                byte elementType = input.readByte();
                int size = input.readInt();
                List<Tag> elements = new ArrayList<>();
                for (int i = 0; i < size; i++) elements.add(readPayload(elementType, input, depth + 1));
                return new ListTag(elements, size == 0 ? Tag.TAG_END : elementType);
            }
            case Tag.TAG_COMPOUND: {
                Map<String, Tag> tags = new HashMap<>();
                for (byte entryType = input.readByte(); entryType != Tag.TAG_END; entryType = input.readByte()) {
                    String key = input.readUTF();
                    tags.put(key, readPayload(entryType, input, depth + 1));
                }
                return new CompoundTag(tags);
            }
            default:
                throw new IOException("Invalid tag id: " + type);
        }
    }
}
