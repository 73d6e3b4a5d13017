/*
 * Shows a timed frost effect on the client when a cold payload arrives. trigger writes the delay,
 * duration, remaining ticks and intensity into shared static fields. tick counts the delay down
 * first and then the remaining time. render reads the same fields each frame to draw a cyan tint,
 * a brief opening flash and a frost vignette, all scaled by client config.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.ClientConfig;
import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.network.ColdScreenPayload;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "sporecannons", value = Dist.CLIENT)
public final class ColdScreenOverlay {
    private static final ResourceLocation FROST = SporeCannons.id("textures/gui/frost_vignette.png");
    private static int delay;
    private static int duration;
    private static int remaining;
    private static float intensity;

    private ColdScreenOverlay() { }

    public static void trigger(ColdScreenPayload payload) {
        if (!ClientConfig.COLD_SCREEN_EFFECT.get()) return;
        // The config gives seconds; times 20 converts it to client ticks.
        int cap = ClientConfig.MAX_DURATION_SECONDS.get() * 20;
        int requestedDuration = Math.min(cap, payload.durationTicks());
        float requestedIntensity = Mth.clamp(payload.intensity(), 0f, 1f);
        // An effect already on screen is extended instead of restarted: the longer duration, the
        // later end (capped) and the stronger intensity are kept.
        if (remaining > 0 && delay == 0) { duration = Math.max(duration, requestedDuration); remaining = Math.min(cap, Math.max(remaining, requestedDuration)); intensity = Math.max(intensity, requestedIntensity); return; }
        // A pending effect is replaced only by one due no later; with delay 10 pending, a delay of
        // 5 replaces it and 15 is dropped. A negative delay is clamped to 0.
        if (payload.delayTicks() <= delay || remaining <= 0) { delay = Math.max(0, payload.delayTicks()); duration = requestedDuration; remaining = requestedDuration; intensity = requestedIntensity; }
    }

    /**
     * Time freezes while paused; intensity is cleared when the countdown reaches 0.
     */
    @SubscribeEvent public static void tick(ClientTickEvent.Post event) { Minecraft minecraft = Minecraft.getInstance(); if (minecraft.isPaused()) return; if (delay > 0) delay--; else if (remaining > 0) { remaining--; if (remaining == 0) intensity = 0f; } }

    @SubscribeEvent public static void render(RenderGuiEvent.Post event) {
        // The duration check also guards the divisions below against zero.
        if (delay > 0 || remaining <= 0 || duration <= 0 || !ClientConfig.COLD_SCREEN_EFFECT.get()) return;
        GuiGraphics graphics = event.getGuiGraphics();
        float elapsed = 1f - (float) remaining / duration;
        // Fades linearly over the last max(20, 35% of duration) ticks: with duration 100 the
        // window is 35, so remaining 14 gives 0.4.
        float fade = Mth.clamp(remaining / Math.max(20f, duration * 0.35f), 0f, 1f);
        float accessibility = ClientConfig.PHOTOSENSITIVE_MODE.get() ? 0.35f : 1f;
        float personal = ClientConfig.EFFECT_INTENSITY.get().floatValue() * accessibility;
        float strength = intensity * personal * fade;
        int width = graphics.guiWidth(); int height = graphics.guiHeight();
        // The clamp keeps alpha in 0–120 even when the personal intensity setting pushes strength
        // above 1.
        int tintAlpha = Mth.clamp((int)(strength * 105f), 0, 120);
        graphics.fill(0, 0, width, height, (tintAlpha << 24) | 0x21BFD0);
        if (ClientConfig.CYAN_FLASH.get() && !ClientConfig.PHOTOSENSITIVE_MODE.get()) {
            float flashWindow = ClientConfig.REDUCED_FLASHING.get() ? 0.035f : 0.075f;
            // The flash decays over the first 7.5% (3.5% when reduced) of the effect: at elapsed
            // 0.0375 with 0.075 it is 0.5.
            float flash = 1f - Mth.clamp(elapsed / flashWindow, 0f, 1f);
            int flashAlpha = Mth.clamp((int)(flash * strength * 190f), 0, 190);
            if (flashAlpha > 0) graphics.fill(0, 0, width, height, (flashAlpha << 24) | 0xD8FFFF);
        }
        if (ClientConfig.FROST_VIGNETTE.get()) {
            // The vignette grows from 0.65× to 1× strength as the effect runs, capped at 0.85
            // alpha.
            float vignetteAlpha = Mth.clamp(strength * (0.65f + elapsed * 0.35f), 0f, 0.85f);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1f, 1f, 1f, vignetteAlpha);
            graphics.blit(FROST, 0, 0, width, height, 0f, 0f, 256, 256, 256, 256);
            // Restores full shader colour and blending so later GUI drawing is not tinted.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            RenderSystem.disableBlend();
        }
    }
}
