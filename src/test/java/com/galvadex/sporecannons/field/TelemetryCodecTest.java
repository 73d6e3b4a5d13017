/*
 * Checks the wire and NBT formats of WhiteoutLogEntry and ProjectorTelemetry. Each record is
 * encoded into a RegistryFriendlyByteBuf over an unpooled Netty buffer, decoded and compared with
 * equals. Hand-written buffers push decode through type ordinals out of range and strings that are
 * too long. Both encode and decode throw IllegalArgumentException for a 129-character dimension or
 * a 25-character status. An NBT tag whose type name is unknown loads as null.
 */
package com.galvadex.sporecannons.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

/** The log entry and projector telemetry wire formats and their caps. */
class TelemetryCodecTest {
    /**
     * Each call gives a new empty buffer, so bytes from one check never reach another.
     */
    private static RegistryFriendlyByteBuf buffer() {
        return new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
    }

    @Test
    void logEntryRoundTripsOverTheWireAndInNbt() {
        // The values cover the awkward cases: a timestamp above the int range, a dimension other
        // than the overworld, negative coordinates and counts, zero, 1 << 20 and
        // Integer.MAX_VALUE.
        WhiteoutLogEntry entry = new WhiteoutLogEntry(WhiteoutEventType.ZONE_DISPLACED, 9_876_543_210L,
                "minecraft:the_nether", new BlockPos(-1200, -40, 33_000), -7, 0, 1 << 20, Integer.MAX_VALUE);
        RegistryFriendlyByteBuf buffer = buffer();
        entry.encode(buffer);
        assertEquals(entry, WhiteoutLogEntry.decode(buffer));
        // No bytes left over means decode reads exactly as many bytes as encode wrote.
        assertEquals(0, buffer.readableBytes());
        assertEquals(entry, WhiteoutLogEntry.load(entry.save()));
    }

    /**
     * Writes the fields in the order decode reads them: the type ordinal as a var-int, a var-long,
     * the dimension, a block pos, then the four var-ints 0 to 3. Only the ordinal changes between
     * calls.
     */
    private static WhiteoutEventType decodeType(int ordinal) {
        RegistryFriendlyByteBuf buffer = buffer();
        buffer.writeVarInt(ordinal).writeVarLong(5L).writeUtf("overworld").writeBlockPos(BlockPos.ZERO);
        for (int i = 0; i < 4; i++) buffer.writeVarInt(i);
        return WhiteoutLogEntry.decode(buffer).type();
    }

    @Test
    void logEntryDecodeClampsTypeAndCapsDimension() {
        // Out-of-range ordinals are clamped: 99 becomes DEEP_SCAN_COMPLETE and −3 becomes
        // SCAN_COMPLETE, so decode does not throw for them.
        assertEquals(WhiteoutEventType.DEEP_SCAN_COMPLETE, decodeType(99));
        assertEquals(WhiteoutEventType.SCAN_COMPLETE, decodeType(-3));

        String longName = "d".repeat(129);
        assertThrows(IllegalArgumentException.class, () -> new WhiteoutLogEntry(WhiteoutEventType.CDU_STRIKE, 0L,
                longName, BlockPos.ZERO, 0, 0, 0, 0).encode(buffer()));
        RegistryFriendlyByteBuf oversized = buffer();
        // Only the fields up to the dimension are written, since decode has to fail on the
        // over-long string before it reads anything after it.
        oversized.writeVarInt(0).writeVarLong(0L).writeUtf(longName);
        assertThrows(IllegalArgumentException.class, () -> WhiteoutLogEntry.decode(oversized));
    }

    @Test
    void logEntryWithUnknownTypeNameLoadsAsNull() {
        CompoundTag tag = new WhiteoutLogEntry(WhiteoutEventType.CDU_CLEANUP, 1L, "x", BlockPos.ZERO, 1, 2, 3, 4).save();
        // The type is stored by name, so an unknown name, like an empty tag, makes load return
        // null instead of throwing.
        tag.putString("Type", "RETIRED_EVENT");
        assertNull(WhiteoutLogEntry.load(tag));
        assertNull(WhiteoutLogEntry.load(new CompoundTag()));
    }

    @Test
    void projectorTelemetryRoundTripsAndCapsStrings() {
        ProjectorTelemetry telemetry = new ProjectorTelemetry(new BlockPos(5, 70, -9), "ACTIVE", "wall",
                128, 12, -3, 9, 3_600);
        RegistryFriendlyByteBuf buffer = buffer();
        telemetry.encode(buffer);
        assertEquals(telemetry, ProjectorTelemetry.decode(buffer));

        // A 25-character status is over its cap, so encode rejects it and decode rejects it as
        // soon as it reads it after the block pos.
        String longStatus = "S".repeat(25);
        assertThrows(IllegalArgumentException.class, () -> new ProjectorTelemetry(BlockPos.ZERO, longStatus, "wall",
                0, 0, 0, 0, 0).encode(buffer()));
        RegistryFriendlyByteBuf oversized = buffer();
        oversized.writeBlockPos(BlockPos.ZERO).writeUtf(longStatus);
        assertThrows(IllegalArgumentException.class, () -> ProjectorTelemetry.decode(oversized));
    }
}
