/*
 * Carries one scanner button press from the client to the server as a single varint holding the
 * enum ordinal. On the server, the handler maps each action to a terminal service or event-log
 * call. Every toggle and the mark-read action are followed by a fresh snapshot, so the open screen
 * reflects the changed flag.
 */
package com.galvadex.sporecannons.network;

import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.field.WhiteoutEventLog;
import com.galvadex.sporecannons.field.WhiteoutTerminalService;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ScannerActionPayload(Action action) implements CustomPacketPayload {
    public static final Type<ScannerActionPayload> TYPE = new Type<>(SporeCannons.id("scanner_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ScannerActionPayload> STREAM_CODEC =
            StreamCodec.ofMember(ScannerActionPayload::encode, ScannerActionPayload::decode);

    private void encode(RegistryFriendlyByteBuf buffer) {
        // The wire value is the ordinal, so reordering or inserting Action constants changes what
        // a given number means, and both sides must share the same enum.
        buffer.writeVarInt(this.action.ordinal());
    }

    private static ScannerActionPayload decode(RegistryFriendlyByteBuf buffer) {
        Action[] values = Action.values();
        // Clamps a bad index instead of throwing: with seven actions, 9 becomes 6
        // (TOGGLE_PROJECTOR_EVENTS) and -1 becomes 0 (REFRESH).
        int index = Math.max(0, Math.min(values.length - 1, buffer.readVarInt()));
        return new ScannerActionPayload(values[index]);
    }

    public static void handle(ScannerActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // The work runs only for a server-side player, so any other sender is ignored.
            if (player instanceof ServerPlayer serverPlayer) {
                switch (payload.action) {
                    case REFRESH -> WhiteoutTerminalService.sendSnapshot(serverPlayer);
                    case QUICK_SCAN -> WhiteoutTerminalService.quickScan(serverPlayer);
                    case CYCLE_RANGE -> WhiteoutTerminalService.cycleRange(serverPlayer);
                    // Changing the read flag alone would leave the client's unread marker stale
                    // until the next snapshot, so one is sent straight away.
                    case MARK_READ -> {
                        WhiteoutEventLog.markRead(serverPlayer);
                        WhiteoutTerminalService.sendSnapshot(serverPlayer);
                    }
                    case DEEP_SCAN -> WhiteoutTerminalService.deepScan(serverPlayer);
                    case TOGGLE_SOUND -> {
                        WhiteoutEventLog.toggleSound(serverPlayer);
                        WhiteoutTerminalService.sendSnapshot(serverPlayer);
                    }
                    case TOGGLE_PROJECTOR_EVENTS -> {
                        WhiteoutEventLog.toggleProjectorEvents(serverPlayer);
                        WhiteoutTerminalService.sendSnapshot(serverPlayer);
                    }
                }
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The declaration order is the wire format, so new constants belong at the end.
     */
    public enum Action {
        REFRESH,
        QUICK_SCAN,
        CYCLE_RANGE,
        MARK_READ,
        DEEP_SCAN,
        TOGGLE_SOUND,
        TOGGLE_PROJECTOR_EVENTS
    }
}
