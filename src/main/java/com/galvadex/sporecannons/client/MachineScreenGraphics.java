/*
 * Draws the shared look of the mod's machine screens entirely from solid colour fills, layered
 * from the outside in so each later fill paints over part of an earlier one. Every helper takes a
 * GuiGraphics and a top-left origin. The frame helper builds the outer window and calls the
 * private decoration helpers, while the panel, slot, bar, tank and text helpers are placed inside
 * it by the screens. Bars and tanks clamp their fill amount to the widget size. The kinetic gauge
 * colour and its tooltip state come from the same ordered speed and overstress checks, so the two
 * always agree.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.munition.WhiteoutKineticScaling;
import com.mojang.math.Axis;
import com.simibubi.create.AllBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only static members; the private constructor prevents instances.
 */
final class MachineScreenGraphics {
    /**
     * Colours are ARGB ints with a full-opacity alpha byte, as GuiGraphics.fill expects.
     */
    static final int CYAN = 0xFF35D8ED;
    static final int CYAN_GLOW = 0xFF167B91;
    static final int ICE = 0xFFB9F4FF;
    static final int DARK = 0xFF07151C;
    static final int PANEL = 0xFF142830;
    static final int PANEL_DARK = 0xFF030A0E;
    static final int STEEL = 0xFF42535B;
    static final int STEEL_LIGHT = 0xFF71688E;
    static final int SLOT = 0xFF1B3038;
    static final int SLOT_LIGHT = 0xFF4C626A;
    static final int SPORE_RED = 0xFF9C2436;
    static final int TEXT = 0xFFDCF8FF;
    static final int TEXT_DIM = 0xFF7FA7B1;

    private MachineScreenGraphics() {
    }

    /**
     * Builds the window in nested rings: shadow, black border, steel ring, darker band, and a DARK
     * interior inset 5 px on every side. The top rail, header divider, bottom rail, corners, frost
     * and cables are then drawn over those rings, so moving them earlier would hide them.
     */
    static void frame(GuiGraphics graphics, int x, int y, int width, int height) {
        // Translucent shadow shifted 2 px right and 3 px down, showing only past the right and
        // bottom edges.
        graphics.fill(x + 2, y + 3, x + width + 2, y + height + 3, 0x99000000);
        graphics.fill(x, y, x + width, y + height, 0xFF020609);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, STEEL_LIGHT);
        graphics.fill(x + 3, y + 3, x + width - 3, y + height - 3, 0xFF18262C);
        graphics.fill(x + 5, y + 5, x + width - 5, y + height - 5, DARK);

        graphics.fill(x + 11, y + 2, x + width - 11, y + 5, 0xFF28383F);
        graphics.fill(x + 17, y + 3, x + width - 17, y + 4, STEEL_LIGHT);
        // Centred on the top rail: for width 220 the 48 px strip spans x+86 to x+134.
        glowStrip(graphics, x + width / 2 - 24, y + 2, 48);

        // Divider under the title row, at rows y+18 to y+20.
        graphics.fill(x + 6, y + 18, x + width - 6, y + 21, 0xFF02080B);
        graphics.fill(x + 10, y + 19, x + width - 10, y + 20, CYAN_GLOW);

        graphics.fill(x + 9, y + height - 6, x + width - 9, y + height - 3, 0xFF26363D);
        graphics.fill(x + 20, y + height - 5, x + width - 20, y + height - 4, STEEL_LIGHT);
        glowStrip(graphics, x + width / 2 - 18, y + height - 6, 36);

        // Plates are 10 px squares, so width - 12 and height - 12 keep the far plates 2 px from
        // the edge, mirroring the 2 px offset on the near side.
        cornerPlate(graphics, x + 2, y + 2, false, false);
        cornerPlate(graphics, x + width - 12, y + 2, true, false);
        cornerPlate(graphics, x + 2, y + height - 12, false, true);
        cornerPlate(graphics, x + width - 12, y + height - 12, true, true);

        frost(graphics, x + 5, y + 5, false);
        frost(graphics, x + width - 13, y + 5, true);
        // Each cable is 16 rows tall (five segments 3 px apart, each 4 px high), ending 12 px
        // above the bottom edge.
        fungalCable(graphics, x + 4, y + height - 28, false);
        fungalCable(graphics, x + width - 9, y + height - 28, true);
    }

    /**
     * Four fills, each inset 1 px further, give a black, steel, panel and recess border. The last
     * fill lays a cyan line on row y+2 over the top of the PANEL ring.
     */
    static void panel(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, PANEL_DARK);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, STEEL);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, PANEL);
        graphics.fill(x + 3, y + 3, x + width - 3, y + height - 3, 0xFF0A1B22);
        graphics.fill(x + 3, y + 2, x + width - 3, y + 3, CYAN_GLOW);
    }

    /**
     * Draws an 18x18 cell with a 1 px highlight along the top and left inside edges and a 2x2 cyan
     * mark in the lower-right corner.
     */
    static void slot(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + 18, y + 18, 0xFF02070A);
        graphics.fill(x + 1, y + 1, x + 17, y + 17, STEEL);
        graphics.fill(x + 2, y + 2, x + 16, y + 16, SLOT);
        graphics.fill(x + 3, y + 3, x + 16, y + 4, SLOT_LIGHT);
        graphics.fill(x + 3, y + 4, x + 4, y + 16, SLOT_LIGHT);
        graphics.fill(x + 14, y + 14, x + 16, y + 16, CYAN_GLOW);
    }

    /**
     * The darker fill at inset 5 sits inside panel's recess at inset 3, leaving a 2 px ring of the
     * recess colour plus a lighter top line.
     */
    static void inventoryPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        panel(graphics, x, y, width, height);
        graphics.fill(x + 5, y + 5, x + width - 5, y + height - 5, 0xFF08161C);
        graphics.fill(x + 5, y + 5, x + width - 5, y + 6, 0xFF1F3942);
    }

    /**
     * The track is 6 px tall, with a border reaching 2 px past it on every side. The filled length
     * is clamped to 0..width: with width 50, a filled value of 70 draws 50 and a value of -3 draws
     * nothing.
     */
    static void horizontalBar(GuiGraphics graphics, int x, int y, int width, int filled, int color) {
        graphics.fill(x - 2, y - 2, x + width + 2, y + 8, 0xFF02070A);
        graphics.fill(x - 1, y - 1, x + width + 1, y + 7, STEEL);
        graphics.fill(x, y, x + width, y + 6, 0xFF0A1B22);
        graphics.fill(x + 1, y + 1, x + width - 1, y + 2, 0xFF1E3C47);
        int safeFilled = Math.max(0, Math.min(width, filled));
        if (safeFilled > 0) {
            // Glow base first, then the colour body inset 1 px, then an ICE highlight on its top
            // row.
            graphics.fill(x, y, x + safeFilled, y + 6, CYAN_GLOW);
            graphics.fill(x + 1, y + 1, x + safeFilled, y + 5, color);
            graphics.fill(x + 1, y + 1, x + safeFilled, y + 2, ICE);
        }
    }

    /**
     * Fills from the bottom up. With height 40 and filledHeight 10, the top is y+30. The fill
     * stops at y+height-1, leaving the 1 px inner border visible.
     */
    static void verticalTank(GuiGraphics graphics, int x, int y, int width, int height, int filledHeight, int color) {
        graphics.fill(x - 2, y - 2, x + width + 2, y + height + 2, 0xFF02070A);
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, STEEL_LIGHT);
        graphics.fill(x, y, x + width, y + height, 0xFF0A1B22);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF102A35);
        int safeFilled = Math.max(0, Math.min(height, filledHeight));
        if (safeFilled > 0) {
            int top = y + height - safeFilled;
            graphics.fill(x + 1, top, x + width - 1, y + height - 1, color);
            graphics.fill(x + 2, top, x + 3, y + height - 1, 0xFF7DE8FF);
            graphics.fill(x + 1, top, x + width - 1, top + 1, ICE);
        }
        // Three tick marks at the quarter heights. Multiplying before dividing rounds only once:
        // for height 40 they fall at y+10, y+20 and y+30.
        for (int mark = 1; mark < 4; mark++) {
            int markY = y + mark * height / 4;
            graphics.fill(x + width - 3, markY, x + width - 1, markY + 1, STEEL_LIGHT);
        }
    }

    /**
     * Only ever shrinks the text: scale = min(1, maxWidth / textWidth). A 230 px title with
     * maxWidth 184 draws at 0.8. Math.max(1, ...) prevents division by zero for empty text.
     */
    static void drawFittedTitle(GuiGraphics graphics, Font font, Component text, int centerX, int y, int maxWidth) {
        int textWidth = Math.max(1, font.width(text));
        float scale = Math.min(1.0F, (float) maxWidth / textWidth);
        graphics.pose().pushPose();
        // Translating to the centre and drawing at -textWidth/2 makes the scale shrink the text
        // around its centre. Depth 120 draws it in front of lower-depth content.
        graphics.pose().translate(centerX, y, 120.0F);
        graphics.pose().scale(scale, scale, 1.0F);
        graphics.drawString(font, text, -textWidth / 2, 0, TEXT, false);
        graphics.pose().popPose();
    }

    /**
     * Wraps the text to the given width and draws at most maxLines lines, 9 px apart, each centred
     * on its own width. Lines beyond maxLines are dropped without any marker.
     */
    static void drawCenteredWrapped(GuiGraphics graphics, Font font, Component text, int centerX, int y,
            int width, int color, int maxLines) {
        List<FormattedCharSequence> lines = font.split(text, width);
        for (int i = 0; i < Math.min(maxLines, lines.size()); i++) {
            FormattedCharSequence line = lines.get(i);
            graphics.drawString(font, line, centerX - font.width(line) / 2, y + i * 9, color, false);
        }
    }

    /**
     * Draws a 52x22 panel with a speed-coloured square framing a rotating cogwheel item, plus the
     * RPM value. The angle in degrees is game time times speed times 0.3: speed 16 at 100 ticks
     * gives 480. The sign of speed sets the direction of spin.
     */
    static void kinetic(GuiGraphics graphics, Font font, int x, int y, float speed, boolean overstressed,
            float partialTick) {
        int color = kineticColor(speed, overstressed);
        panel(graphics, x, y, 52, 22);
        graphics.fill(x + 3, y + 3, x + 20, y + 20, color);
        graphics.fill(x + 4, y + 4, x + 19, y + 19, DARK);
        // Adding partialTick smooths the spin between ticks. Without a loaded level, time stays at
        // 0 and the cog does not turn.
        float gameTime = Minecraft.getInstance().level == null ? 0.0F
                : Minecraft.getInstance().level.getGameTime() + partialTick;
        float angle = speed == 0.0F ? 0.0F : (gameTime * speed * 0.3F);
        graphics.pose().pushPose();
        graphics.pose().translate(x + 11, y + 11, 100.0F);
        graphics.pose().mulPose(Axis.ZP.rotationDegrees(angle));
        // The 16 px item is drawn at -8,-8 so it is centred on the rotation point x+11, y+11.
        graphics.renderItem(new ItemStack(AllBlocks.COGWHEEL.get()), -8, -8);
        graphics.pose().popPose();
        // Shows the magnitude only: a speed of -31.6 displays as 32.
        String rpm = Integer.toString(Math.round(Math.abs(speed)));
        graphics.drawString(font, rpm, x + 23, y + 3, color, false);
        graphics.drawString(font, "RPM", x + 23, y + 12, TEXT_DIM, false);
    }

    /**
     * Overstress takes priority over speed. The MINIMUM_SPEED threshold must match the "slow" check in
     * kineticTooltip so the colour and the tooltip agree.
     */
    static int kineticColor(float speed, boolean overstressed) {
        if (overstressed) {
            return 0xFFD04D55;
        }
        // Zero speed is treated as disconnected and checked before the slow case, so a stopped
        // network shows grey rather than amber.
        if (speed == 0.0F) {
            return 0xFF7B8588;
        }
        if (Math.abs(speed) < WhiteoutKineticScaling.MINIMUM_SPEED) {
            return 0xFFD99A36;
        }
        return CYAN;
    }

    /**
     * Returns three lines: the title, the rounded absolute speed, and a state. The state follows
     * the same order as kineticColor: overstressed, then zero as disconnected, then below
     * MINIMUM_SPEED as slow, otherwise ready.
     */
    static List<Component> kineticTooltip(float speed, boolean overstressed) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("gui.sporecannons.kinetic.title").withStyle(ChatFormatting.AQUA));
        lines.add(Component.translatable("gui.sporecannons.kinetic.speed", Math.round(Math.abs(speed)))
                .withStyle(ChatFormatting.GRAY));
        String state = overstressed ? "overstressed"
                : speed == 0.0F ? "disconnected" : Math.abs(speed) < WhiteoutKineticScaling.MINIMUM_SPEED ? "slow" : "ready";
        // The translation key is built from the state word, so all four kinetic state keys must
        // exist. Red is used for overstressed, aqua for ready, and gold for disconnected and slow.
        lines.add(Component.translatable("gui.sporecannons.kinetic." + state).withStyle(
                overstressed ? ChatFormatting.RED : state.equals("ready") ? ChatFormatting.AQUA : ChatFormatting.GOLD));
        return lines;
    }

    /**
     * A 3 px dark base holds a cyan line inset 2 px and a shorter ICE core inset 7 px.
     */
    private static void glowStrip(GuiGraphics graphics, int x, int y, int width) {
        graphics.fill(x, y, x + width, y + 3, 0xFF061116);
        graphics.fill(x + 2, y + 1, x + width - 2, y + 2, CYAN);
        graphics.fill(x + 7, y + 1, x + width - 7, y + 2, ICE);
    }

    /**
     * The right and bottom flags mirror the detail pixels of a 10x10 plate. innerX and innerY are
     * the corner facing the window's centre: x+8 for a left plate and x+2 for a right one.
     */
    private static void cornerPlate(GuiGraphics graphics, int x, int y, boolean right, boolean bottom) {
        int sx = right ? -1 : 1;
        int sy = bottom ? -1 : 1;
        int innerX = right ? x + 2 : x + 8;
        int innerY = bottom ? y + 2 : y + 8;
        graphics.fill(x, y, x + 10, y + 10, 0xFF050B0E);
        // The min and max calls make the steel square always span x+2..x+8 and y+2..y+8, whichever
        // way the plate faces.
        graphics.fill(Math.min(x + 2, innerX), Math.min(y + 2, innerY), Math.max(x + 8, innerX),
                Math.max(y + 8, innerY), STEEL);
        // An ICE pixel on the inner corner and a dark pixel on the outer corner.
        graphics.fill(x + (right ? 2 : 7), y + (bottom ? 2 : 7), x + (right ? 3 : 8), y + (bottom ? 3 : 8), ICE);
        graphics.fill(x + (right ? 7 : 2), y + (bottom ? 7 : 2), x + (right ? 8 : 3), y + (bottom ? 8 : 3), 0xFF11191D);
        // The signed offsets make this a 1 px fill just outside the steel square, on the side
        // facing the window's centre.
        graphics.fill(innerX, innerY, innerX + sx, innerY + sy, CYAN);
    }

    /**
     * A five-pixel diagonal cluster that grows rightward, or leftward when right is set.
     */
    private static void frost(GuiGraphics graphics, int x, int y, boolean right) {
        int direction = right ? -1 : 1;
        pixel(graphics, x, y, ICE);
        pixel(graphics, x + direction, y + 1, 0xFF6CD8EC);
        pixel(graphics, x + direction * 2, y + 2, ICE);
        pixel(graphics, x, y + 2, 0xFF7BB9C7);
        pixel(graphics, x + direction, y + 3, 0xFF4A8998);
    }

    /**
     * Five 2x4 segments step 3 px down and shift 1 px sideways on odd steps, so they overlap by a
     * row and zig-zag in two alternating reds. The direction flag mirrors the shift for the
     * right-hand cable.
     */
    private static void fungalCable(GuiGraphics graphics, int x, int y, boolean right) {
        int direction = right ? -1 : 1;
        for (int i = 0; i < 5; i++) {
            int px = x + direction * (i % 2);
            int py = y + i * 3;
            graphics.fill(px, py, px + 2, py + 4, i % 2 == 0 ? SPORE_RED : 0xFF5F1725);
        }
        pixel(graphics, x + direction * 2, y + 4, 0xFFFF5364);
        pixel(graphics, x + direction, y + 12, 0xFFD1334D);
    }

    private static void pixel(GuiGraphics graphics, int x, int y, int color) {
        graphics.fill(x, y, x + 1, y + 1, color);
    }
}
