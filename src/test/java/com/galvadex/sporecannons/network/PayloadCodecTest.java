/*
 * Encodes each of the four network payloads into a buffer, decodes it back and expects equal
 * values, then feeds the decoders out-of-range input. An action index outside the enum is clamped
 * to the nearest end, and a terminal log of 50 entries comes back with 48.
 */
package com.galvadex.sporecannons.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galvadex.sporecannons.field.WhiteoutEventType;
import com.galvadex.sporecannons.field.WhiteoutLogEntry;

import io.netty.buffer.Unpooled;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

/** The four payloads: encode then decode gives back the same values, and the decode caps hold. */
class PayloadCodecTest {
    /**
     * Encodes and decodes through the same buffer with empty registry access, so the result
     * depends only on the codec. The equality check then rests on each payload's equals.
     */
    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }

    @Test
    void payloadsRoundTrip() {
        ColdScreenPayload cold = new ColdScreenPayload(20, 140, 0.75F);
        assertEquals(cold, roundTrip(ColdScreenPayload.STREAM_CODEC, cold));
        assertEquals(new ScannerAlertPayload(true), roundTrip(ScannerAlertPayload.STREAM_CODEC, new ScannerAlertPayload(true)));
        for (ScannerActionPayload.Action action : ScannerActionPayload.Action.values()) {
            // Every enum constant is tried, and the payloads are compared through action().
            assertEquals(action, roundTrip(ScannerActionPayload.STREAM_CODEC, new ScannerActionPayload(action)).action());
        }
        ScannerTerminalPayload terminal = new ScannerTerminalPayload(64, 123_456L, true, false, true, true, 37,
                List.of(), List.of(entry(1)));
        assertEquals(terminal, roundTrip(ScannerTerminalPayload.STREAM_CODEC, terminal));
    }

    @Test
    void decodeClampsActionIndexAndCapsTheLog() {
        ScannerActionPayload.Action[] actions = ScannerActionPayload.Action.values();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        // Two raw indexes go into one buffer and are read by two decodes in turn: -3 is expected
        // to give the first action and 99 the last.
        buffer.writeVarInt(-3);
        buffer.writeVarInt(99);
        assertEquals(actions[0], ScannerActionPayload.STREAM_CODEC.decode(buffer).action());
        assertEquals(actions[actions.length - 1], ScannerActionPayload.STREAM_CODEC.decode(buffer).action());

        ScannerTerminalPayload full = new ScannerTerminalPayload(32, 0L, false, true, true, false, 0,
                List.of(), Collections.nCopies(50, entry(2)));
        // With one entry, the terminal round trip keeps its whole log. Here 50 entries are sent
        // and only 48 survive decoding.
        assertEquals(48, roundTrip(ScannerTerminalPayload.STREAM_CODEC, full).log().size());
    }

    private static WhiteoutLogEntry entry(int value) {
        return new WhiteoutLogEntry(WhiteoutEventType.values()[0], 10L, "minecraft:overworld", new BlockPos(1, 2, 3),
                value, 0, 0, 0);
    }
}
