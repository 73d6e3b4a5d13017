/*
 * Carries one projector's status snapshot over the network; decode reads the fields in the same
 * order encode writes them.
 */
package com.galvadex.sporecannons.field;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;

public record ProjectorTelemetry(BlockPos position, String status, String mode,
                                 int rpm, int fieldA, int fieldB, int fieldC, int coolantSeconds) {
    public void encode(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(position);
        // Both status and mode are capped at 24 characters on each side, so longer text cannot be
        // sent.
        buffer.writeUtf(status, 24);
        buffer.writeUtf(mode, 24);
        buffer.writeVarInt(rpm);
        buffer.writeVarInt(fieldA);
        buffer.writeVarInt(fieldB);
        buffer.writeVarInt(fieldC);
        buffer.writeVarInt(coolantSeconds);
    }

    public static ProjectorTelemetry decode(RegistryFriendlyByteBuf buffer) {
        return new ProjectorTelemetry(buffer.readBlockPos(), buffer.readUtf(24), buffer.readUtf(24),
            buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt());
    }
}
