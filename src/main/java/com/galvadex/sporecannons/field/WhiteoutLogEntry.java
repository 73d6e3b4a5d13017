/*
 * One immutable log record with two encodings: a network form that sends the type as its ordinal,
 * and an NBT form that stores the type by name and the position packed into a long.
 */
package com.galvadex.sporecannons.field;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

public record WhiteoutLogEntry(WhiteoutEventType type, long gameTime, String dimension, BlockPos position,
                               int valueA, int valueB, int valueC, int valueD) {
    public void encode(RegistryFriendlyByteBuf buffer) {
        // decode must read these fields in this exact order.
        buffer.writeVarInt(type.ordinal()); buffer.writeVarLong(gameTime); buffer.writeUtf(dimension, 128);
        buffer.writeBlockPos(position); buffer.writeVarInt(valueA); buffer.writeVarInt(valueB);
        buffer.writeVarInt(valueC); buffer.writeVarInt(valueD);
    }

    public static WhiteoutLogEntry decode(RegistryFriendlyByteBuf buffer) {
        WhiteoutEventType[] values = WhiteoutEventType.values();
        // An out-of-range ordinal is clamped, so a received 15 becomes the last type and a
        // negative one the first, instead of throwing.
        int ordinal = Math.max(0, Math.min(values.length - 1, buffer.readVarInt()));
        return new WhiteoutLogEntry(values[ordinal], buffer.readVarLong(), buffer.readUtf(128), buffer.readBlockPos(),
            buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt());
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag(); tag.putString("Type", type.name()); tag.putLong("Time", gameTime);
        // asLong packs the position into one long, and BlockPos.of unpacks it in load.
        tag.putString("Dimension", dimension); tag.putLong("Position", position.asLong());
        tag.putInt("A", valueA); tag.putInt("B", valueB); tag.putInt("C", valueC); tag.putInt("D", valueD);
        return tag;
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown type name; this returns null instead,
     * and the event log's load skips it.
     */
    public static WhiteoutLogEntry load(CompoundTag tag) {
        try {
            return new WhiteoutLogEntry(WhiteoutEventType.valueOf(tag.getString("Type")), tag.getLong("Time"),
                tag.getString("Dimension"), BlockPos.of(tag.getLong("Position")),
                tag.getInt("A"), tag.getInt("B"), tag.getInt("C"), tag.getInt("D"));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
