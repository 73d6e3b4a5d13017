/*
 * Pushes a single unread flag from the server to the client, encoded as one boolean byte. The
 * handler stores it in the client alert state on the game thread.
 */
package com.galvadex.sporecannons.network;

import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.client.WhiteoutClientAlerts;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ScannerAlertPayload(boolean unread) implements CustomPacketPayload {
    public static final Type<ScannerAlertPayload> TYPE = new Type<>(SporeCannons.id("scanner_alert"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ScannerAlertPayload> STREAM_CODEC =
            StreamCodec.ofMember(ScannerAlertPayload::encode, ScannerAlertPayload::decode);

    private void encode(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(this.unread);
    }

    private static ScannerAlertPayload decode(RegistryFriendlyByteBuf buffer) {
        return new ScannerAlertPayload(buffer.readBoolean());
    }

    public static void handle(ScannerAlertPayload payload, IPayloadContext context) {
        // enqueueWork moves the update off the network thread, so the client alert state is only
        // written from the game thread.
        context.enqueueWork(() -> WhiteoutClientAlerts.setUnread(payload.unread));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
