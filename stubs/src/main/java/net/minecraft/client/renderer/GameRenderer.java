// Stand-in for Minecraft's GameRenderer: plain replacement, see README.
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Draws a frame without a world: the HUD (RenderGuiEvent.Pre, and Post unless Pre was cancelled),
 * then the open screen. The frame's GuiGraphics is kept for reading back.
 */
public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera;
    @Nullable
    private GuiGraphics lastFrame;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.mainCamera = new Camera(minecraft);
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        GuiGraphics graphics = new GuiGraphics(minecraft, new MultiBufferSource.BufferSource());
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        if (minecraft.level != null && !NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, deltaTracker)).isCanceled()) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, deltaTracker));
        }
        Screen screen = minecraft.screen;
        if (screen != null) {
            // No mouse: the pointer is off every widget.
            screen.render(graphics, -1, -1, partialTick);
        }
        lastFrame = graphics;
    }

    /** Stand-in: what the last frame drew. */
    @Nullable
    public GuiGraphics lastFrame() {
        return lastFrame;
    }
}
