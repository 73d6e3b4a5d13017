// Stand-in for Minecraft's GuiGraphics: plain replacement, see README.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import org.joml.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.ItemDecoratorHandler;

/**
 * Draws nothing. Each call is kept as a Drawn entry (positions moved by the current pose), so what
 * a screen or overlay would have shown can be read back through drawn().
 */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();
    private int scissors;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        add("fill", null, null, minX, minY, maxX - minX, maxY - minY, color);
    }

    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
        add("fill", null, null, minX, minY, maxX - minX, maxY - minY, colorFrom);
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        scissors++;
    }

    public void disableScissor() {
        if (scissors == 0) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors--;
    }

    /** Returns the x just past the text, one more when it has a shadow, as the real one does. */
    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        add("text", text, null, x, y, font.width(text), font.lineHeight, color);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Font.plain(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    /** Draws the width x height region at u, v unscaled. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    /** Stretches the uWidth x vHeight region at u, v over width x height. */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth,
            int vHeight, int textureWidth, int textureHeight) {
        add("blit", null, texture, x, y, width, height, 0, (float) uWidth / textureWidth, (float) vHeight / textureHeight);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            add("item", stack.getHoverName().getString(), null, x, y, 16, 16, 0);
        }
    }

    /** Runs the decorators registered for the stack's item, as NeoForge does after its count. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            ItemDecoratorHandler.of(stack).render(this, font, stack, x, y);
        }
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderTooltip(font, Screen.getTooltipFromItem(minecraft, stack), Optional.empty(), mouseX, mouseY);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderTooltip(font, List.of(text), Optional.empty(), mouseX, mouseY);
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).getString();
            add("tooltip", line, null, mouseX + 12, mouseY - 12 + i * 10, font.width(line), font.lineHeight, 0);
        }
    }

    /** Stand-in: everything drawn so far, in order. */
    public List<Drawn> drawn() {
        return drawn;
    }

    /** Stand-in: the texts (and tooltip lines) drawn so far, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind().equals("text") || d.kind().equals("tooltip")).map(Drawn::text).toList();
    }

    private void add(String kind, String text, ResourceLocation texture, int x, int y, int width, int height, int color) {
        add(kind, text, texture, x, y, width, height, color, 0.0F, 0.0F);
    }

    private void add(String kind, String text, ResourceLocation texture, int x, int y, int width, int height, int color,
            float uSpan, float vSpan) {
        Vector3f at = pose.last().pose().transformPosition(x, y, 0.0F, new Vector3f());
        drawn.add(new Drawn(kind, text, texture, Math.round(at.x()), Math.round(at.y()), width, height, color, uSpan, vSpan));
    }

    /**
     * Stand-in: one draw call. kind is "fill", "text", "blit", "item" or "tooltip"; text is the
     * drawn string (or item name), texture the blitted texture; x and y are on the screen; a blit's
     * uSpan and vSpan are the share of the texture's width and height it samples (1 is all of it once).
     */
    public record Drawn(String kind, @Nullable String text, @Nullable ResourceLocation texture, int x, int y,
            int width, int height, int color, float uSpan, float vSpan) {
    }
}
