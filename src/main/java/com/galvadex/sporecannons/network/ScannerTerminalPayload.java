/*
 * Sends the full scanner terminal state from the server to the client. It carries the range, the
 * server game time, four flags, a deep-scan tick count, a list of projector telemetry and a list
 * of log entries. Each list is written as a varint count followed by its elements, which encode
 * themselves. On the client, the handler opens the scanner screen or refreshes the one already
 * open.
 */
package com.galvadex.sporecannons.network;

import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.client.CDUFieldScannerScreen;
import com.galvadex.sporecannons.field.ProjectorTelemetry;
import com.galvadex.sporecannons.field.WhiteoutEventLog;
import com.galvadex.sporecannons.field.WhiteoutLogEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ScannerTerminalPayload(int range,
                                     long serverGameTime,
                                     boolean unread,
                                     boolean soundEnabled,
                                     boolean projectorEventsEnabled,
                                     boolean deepScanning,
                                     int deepScanTicks,
                                     List<ProjectorTelemetry> projectors,
                                     List<WhiteoutLogEntry> log) implements CustomPacketPayload {
    public static final Type<ScannerTerminalPayload> TYPE = new Type<>(SporeCannons.id("scanner_terminal"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ScannerTerminalPayload> STREAM_CODEC =
            StreamCodec.ofMember(ScannerTerminalPayload::encode, ScannerTerminalPayload::decode);

    /**
     * The field order here is the protocol, and decode reads it in exactly this sequence, so any
     * new field must be added at the same point in both methods.
     */
    private void encode(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(this.range);
        buffer.writeVarLong(this.serverGameTime);
        buffer.writeBoolean(this.unread);
        buffer.writeBoolean(this.soundEnabled);
        buffer.writeBoolean(this.projectorEventsEnabled);
        buffer.writeBoolean(this.deepScanning);
        buffer.writeVarInt(this.deepScanTicks);
        // The count comes first so decode knows how many element records to read before the log
        // section starts.
        buffer.writeVarInt(this.projectors.size());
        for (ProjectorTelemetry projector : this.projectors) {
            projector.encode(buffer);
        }
        buffer.writeVarInt(this.log.size());
        for (WhiteoutLogEntry entry : this.log) {
            entry.encode(buffer);
        }
    }

    private static ScannerTerminalPayload decode(RegistryFriendlyByteBuf buffer) {
        int range = buffer.readVarInt();
        long serverGameTime = buffer.readVarLong();
        boolean unread = buffer.readBoolean();
        boolean soundEnabled = buffer.readBoolean();
        boolean projectorEventsEnabled = buffer.readBoolean();
        boolean deepScanning = buffer.readBoolean();
        int deepScanTicks = buffer.readVarInt();
        // The count is bounded to between 0 and 32 before allocating, so a count of 50 reads only
        // 32 projector records and a negative count reads none.
        int projectorCount = Math.min(32, Math.max(0, buffer.readVarInt()));
        List<ProjectorTelemetry> projectors = new ArrayList<>(projectorCount);
        for (int i = 0; i < projectorCount; i++) {
            projectors.add(ProjectorTelemetry.decode(buffer));
        }

        // The log count is capped at the event log's own maximum in the same way, which also
        // limits the list's initial capacity.
        int eventCount = Math.min(WhiteoutEventLog.MAX_ENTRIES, Math.max(0, buffer.readVarInt()));
        List<WhiteoutLogEntry> log = new ArrayList<>(eventCount);
        for (int i = 0; i < eventCount; i++) {
            log.add(WhiteoutLogEntry.decode(buffer));
        }

        // List.copyOf gives the screen unmodifiable lists, so client code cannot alter the decoded
        // snapshot.
        return new ScannerTerminalPayload(range, serverGameTime, unread, soundEnabled, projectorEventsEnabled,
                deepScanning, deepScanTicks, List.copyOf(projectors), List.copyOf(log));
    }

    public static void handle(ScannerTerminalPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> CDUFieldScannerScreen.openOrUpdate(payload));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
