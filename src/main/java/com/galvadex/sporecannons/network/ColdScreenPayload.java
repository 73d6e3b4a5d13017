/*
 * Tells the client to show the cold screen effect, using a delay and a duration in ticks plus a
 * float intensity. The codec writes the two ints as varints and the float as four bytes. Decode
 * reads them back in the same order, and handle passes the rebuilt record to the client overlay on
 * the game thread.
 */
package com.galvadex.sporecannons.network;

import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.client.ColdScreenOverlay;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ColdScreenPayload(int delayTicks, int durationTicks, float intensity) implements CustomPacketPayload {
    public static final Type<ColdScreenPayload> TYPE =
            new Type<>(SporeCannons.id("cold_screen"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ColdScreenPayload> STREAM_CODEC =
            StreamCodec.ofMember(ColdScreenPayload::encode, ColdScreenPayload::decode);

    private void encode(RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(this.delayTicks);
        buffer.writeVarInt(this.durationTicks);
        buffer.writeFloat(this.intensity);
    }

    /**
     * The reads must follow encode's order exactly, because swapping the two varint reads would
     * silently swap delay and duration.
     */
    private static ColdScreenPayload decode(RegistryFriendlyByteBuf buffer) {
        return new ColdScreenPayload(buffer.readVarInt(), buffer.readVarInt(), buffer.readFloat());
    }

    public static void handle(ColdScreenPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ColdScreenOverlay.trigger(payload));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
