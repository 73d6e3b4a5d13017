/*
 * Sends ColdScreenPayload from the server to a logged-in player and samples rendered frames to
 * check the overlay's delay, its fill alpha, its flash, its length and the client config switches.
 * Before each send, the screen is cleared and 1300 client ticks run. alpha renders one frame and
 * reads the top byte of the first fill whose colour matches. The config changes build on one
 * another: each later send keeps every setting made before it. The after-each hook sets all four
 * values back to their defaults.
 */
package com.galvadex.sporecannons.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.ClientConfig;
import com.galvadex.sporecannons.network.ColdScreenPayload;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The cold-screen payload shows the overlay for its time, as the client config allows. */
class ColdScreenOverlayTest {
    private ServerPlayer player;

    @AfterEach
    void restoreDefaults() {
        // These are the four values the test changes.
        for (var value : new ModConfigSpec.ConfigValue<?>[] {ClientConfig.COLD_SCREEN_EFFECT,
                ClientConfig.MAX_DURATION_SECONDS, ClientConfig.PHOTOSENSITIVE_MODE, ClientConfig.REDUCED_FLASHING}) {
            reset(value);
        }
    }

    private static <T> void reset(ModConfigSpec.ConfigValue<T> value) {
        // The value is set back to its default in code, without reloading the config file.
        value.set(value.getDefault());
    }

    /** Runs the client until any earlier effect is over, then sends the payload to the player. */
    private void send(int delay, int duration, float intensity) {
        // Logs in once. Later sends go to the same player.
        if (player == null) player = StandInLauncher.login("Sentry");
        Minecraft.getInstance().setScreen(null);
        ticks(1300);
        PacketDistributor.sendToPlayer(player, new ColdScreenPayload(delay, duration, intensity));
    }

    private static void ticks(int count) {
        for (int i = 0; i < count; i++) Minecraft.getInstance().tick();
    }

    /** The alpha of this frame's fill in the given colour, 0 when there is none. */
    private static int alpha(int rgb) {
        Minecraft mc = Minecraft.getInstance();
        mc.gameRenderer.render(DeltaTracker.ONE, true);
        // Masking with 0xFFFFFF drops the alpha byte before the colour is compared. The unsigned
        // shift by 24 gives alpha as 0 to 255. If no fill matches, the result is 0.
        return mc.gameRenderer.lastFrame().drawn().stream().filter(d -> d.kind().equals("fill") && (d.color() & 0xFFFFFF) == rgb)
                .mapToInt(d -> d.color() >>> 24).findFirst().orElse(0);
    }

    private static final int TINT = 0x21BFD0;
    private static final int FLASH = 0xD8FFFF;

    @Test
    void overlayWaitsShowsFlashesAndEndsOnClientTicksAsConfigured() {
        // The effect waits 3 ticks, lasts 100 ticks, and runs at full intensity.
        send(3, 100, 1.0F);
        assertEquals(0, alpha(TINT), "still delayed");
        ticks(3);
        // The delay has now passed, so the tint shows, with an alpha of 105.
        assertEquals(105, alpha(TINT));
        GuiGraphics.Drawn vignette = Minecraft.getInstance().gameRenderer.lastFrame().drawn().stream()
                .filter(d -> d.kind().equals("blit")).findFirst().orElseThrow();
        assertArrayEquals(new float[]{427, 240, 1, 1}, new float[]{vignette.width(), vignette.height(), vignette.uSpan(), vignette.vSpan()},
                "the frost vignette stretches its whole texture over the screen");
        // The effect is 5 ticks in. The flash lasts 7.5% of 100 ticks, which is 7.5 ticks, so it
        // still shows.
        ticks(5);
        assertTrue(alpha(FLASH) > 0, "the flash lasts 7.5% of the effect");
        // Now 99 ticks in. One more tick reaches 100, the full duration, and the tint is gone.
        ticks(94);
        assertTrue(alpha(TINT) > 0);
        ticks(1);
        assertEquals(0, alpha(TINT));

        ClientConfig.REDUCED_FLASHING.set(true);
        send(0, 100, 1.0F);
        ticks(5);
        // With reduced flashing, the flash lasts 3.5% of 100 ticks, which is 3.5 ticks. At 5 ticks
        // it has already ended.
        assertEquals(0, alpha(FLASH), "reduced flashing ends the flash at 3.5%");

        ClientConfig.PHOTOSENSITIVE_MODE.set(true);
        send(0, 100, 1.0F);
        // Reduced flashing is still on here. Photosensitive mode lowers the tint's alpha from 105
        // to 36 and removes the flash.
        assertEquals(36, alpha(TINT));
        assertEquals(0, alpha(FLASH));

        ClientConfig.MAX_DURATION_SECONDS.set(1);
        send(0, 100, 1.0F);
        // One second is 20 client ticks, so the tint shows after 19 ticks and is gone after 20,
        // even though the payload asked for 100.
        ticks(19);
        assertTrue(alpha(TINT) > 0);
        ticks(1);
        assertEquals(0, alpha(TINT), "capped at one second");

        ClientConfig.COLD_SCREEN_EFFECT.set(false);
        send(0, 100, 1.0F);
        // With the effect switched off, nothing shows, even though the other settings are still
        // changed.
        assertEquals(0, alpha(TINT));
    }
}
