/*
 * Draws the refueling station's container screen and its hover tooltips from the live block entity
 * the menu exposes. renderBg paints the frame, slots, progress bar, water tank, connector lines
 * and kinetic gauge. renderLabels draws the title, the status line and the inventory label. render
 * then adds the vanilla item tooltip followed by a machine tooltip chosen by which region the
 * mouse is over. Every read of the station checks for null, so the screen still draws with zeroed
 * values when menu.station() returns null.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.munition.CDURefuelingStationBlockEntity;
import com.galvadex.sporecannons.munition.CDURefuelingStationMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class CDURefuelingStationScreen extends AbstractContainerScreen<CDURefuelingStationMenu> {
    /**
     * Offsets from the GUI origin, shared by the tank drawing in renderBg and the tooltip hit
     * test, so moving the tank means changing only these.
     */
    private static final int WATER_X = 16, WATER_Y = 28, WATER_WIDTH = 12, WATER_HEIGHT = 46;
    private static final int KINETIC_X = 136, KINETIC_Y = 23;

    public CDURefuelingStationScreen(CDURefuelingStationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The screen size and inventory label position must match the slot positions laid out by
        // the menu, or drawn slots and real slots will drift apart.
        this.imageWidth = 194;
        this.imageHeight = 185;
        this.inventoryLabelX = 16;
        this.inventoryLabelY = 92;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos, y = this.topPos;
        MachineScreenGraphics.frame(graphics, x, y, this.imageWidth, this.imageHeight);
        MachineScreenGraphics.panel(graphics, x + 8, y + 23, 126, 52); // input/water area
        MachineScreenGraphics.inventoryPanel(graphics, x + 10, y + 98, 174, 82);
        MachineScreenGraphics.slot(graphics, x + 51, y + 27); // cryogel
        MachineScreenGraphics.slot(graphics, x + 121, y + 51); // cartridge
        MachineScreenGraphics.panel(graphics, x + 39, y + 76, 149, 14);

        CDURefuelingStationBlockEntity be = this.menu.station();
        int progress = be == null ? 0 : be.progressPercent();
        // Scales the 0–100 percent to the 36 px bar, with integer division truncating: 50% gives
        // 18 px and 99% gives 35 px.
        MachineScreenGraphics.horizontalBar(graphics, x + 76, y + 34, 36, progress * 36 / 100, MachineScreenGraphics.CYAN);

        int water = be == null ? 0 : be.waterAmount();
        // Multiplying before dividing keeps precision: a half-full tank gives 23 of the 46 px.
        int waterHeight = water * WATER_HEIGHT / CDURefuelingStationBlockEntity.TANK_CAPACITY;
        MachineScreenGraphics.verticalTank(graphics, x + WATER_X, y + WATER_Y, WATER_WIDTH, WATER_HEIGHT, waterHeight, 0xFF2789DF);

        // Connector from the cryogel slot to the progress bar.
        graphics.fill(x + 69, y + 35, x + 74, y + 37, MachineScreenGraphics.CYAN_GLOW);

        // Output: spout and cartridge slot guide.
        graphics.fill(x + 113, y + 37, x + 116, y + 56, MachineScreenGraphics.CYAN_GLOW);
        graphics.fill(x + 116, y + 54, x + 120, y + 56, MachineScreenGraphics.CYAN_GLOW);
        graphics.fill(x + 118, y + 53, x + 120, y + 58, MachineScreenGraphics.CYAN);

        // With no station the gauge shows zero speed and not overstressed.
        MachineScreenGraphics.kinetic(graphics, this.font, x + KINETIC_X, y + KINETIC_Y,
                be == null ? 0f : be.kineticSpeed(), be != null && be.kineticOverstressed(), partialTick);
        // The speed and time estimate only appear while the multiplier is positive, so a stopped
        // machine shows no estimate.
        if (be != null && be.processingMultiplier() > 0.0) {
            MachineScreenGraphics.drawCenteredWrapped(graphics, this.font, Component.translatable("gui.sporecannons.refueling.performance.short", decimal(be.processingMultiplier(), 2), decimal(be.estimatedProcessSeconds(), 1)),
                x + 94, y + 45, 48, MachineScreenGraphics.TEXT_DIM, 2);
        }

        // The 3×9 main inventory sits at an 18 px pitch from y+103; its last row ends at y+157,
        // leaving a 4 px gap above the hotbar at y+161.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) MachineScreenGraphics.slot(graphics, x + 15 + col * 18, y + 103 + row * 18);
        for (int col = 0; col < 9; col++) MachineScreenGraphics.slot(graphics, x + 15 + col * 18, y + 161);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates are relative to the GUI origin, so imageWidth / 2 centres the title,
        // fitted into 170 px.
        MachineScreenGraphics.drawFittedTitle(graphics, this.font, Component.translatable("gui.sporecannons.refueling.title"), this.imageWidth / 2, 7, 170);
        CDURefuelingStationBlockEntity be = this.menu.station();
        // The block entity's status key is appended to the translation key prefix; a null station
        // falls back to the "empty" status.
        Component status = Component.translatable("gui.sporecannons.refueling.status." + (be == null ? "empty" : be.statusKey()));
        MachineScreenGraphics.drawCenteredWrapped(graphics, this.font, status, 113, 79, 142, MachineScreenGraphics.CYAN, 1);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, MachineScreenGraphics.TEXT_DIM, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The machine tooltip is drawn after the item tooltip, so a region hint appears on top of
        // the vanilla tooltip.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
        this.renderMachineTooltip(graphics, mouseX, mouseY);
    }

    /**
     * Picks the first matching region in the else-if chain, so only one tooltip shows per frame.
     * isHovering takes coordinates relative to the GUI origin, and the tank hitbox is widened by 1
     * px on each side.
     */
    private void renderMachineTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        CDURefuelingStationBlockEntity be = this.menu.station();
        if (be == null) return;
        if (this.isHovering(WATER_X - 1, WATER_Y - 1, WATER_WIDTH + 2, WATER_HEIGHT + 2, mouseX, mouseY)) {
            int water = be.waterAmount();
            graphics.renderTooltip(this.font, List.of(
                Component.translatable("gui.sporecannons.refueling.water", water, CDURefuelingStationBlockEntity.TANK_CAPACITY).withStyle(ChatFormatting.BLUE),
                Component.translatable("gui.sporecannons.refueling.water_buckets", water / 1000, 4).withStyle(ChatFormatting.GRAY),
                Component.translatable("gui.sporecannons.refueling.water_input").withStyle(ChatFormatting.DARK_GRAY)
            ), Optional.empty(), mouseX, mouseY);
        } else if (this.isHovering(KINETIC_X, KINETIC_Y, 52, 22, mouseX, mouseY)) {
            List<Component> lines = new ArrayList<>(MachineScreenGraphics.kineticTooltip(be.kineticSpeed(), be.kineticOverstressed()));
            if (be.processingMultiplier() > 0.0) lines.add(Component.translatable("gui.sporecannons.refueling.performance", decimal(be.processingMultiplier(), 2), decimal(be.estimatedProcessSeconds(), 1)).withStyle(ChatFormatting.AQUA));
            graphics.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);
        } else if (this.isHovering(51, 27, 18, 18, mouseX, mouseY) && be.inventory().getStackInSlot(0).isEmpty()) {
            graphics.renderTooltip(this.font, Component.translatable("gui.sporecannons.refueling.slot.cryogel"), mouseX, mouseY);
        } else if (this.isHovering(121, 51, 18, 18, mouseX, mouseY) && be.inventory().getStackInSlot(1).isEmpty()) {
            graphics.renderTooltip(this.font, Component.translatable("gui.sporecannons.refueling.slot.cartridge"), mouseX, mouseY);
        } else if (this.isHovering(76, 34, 36, 7, mouseX, mouseY)) {
            graphics.renderTooltip(this.font, Component.translatable("gui.sporecannons.refueling.progress", be.progressPercent()), mouseX, mouseY);
        }
    }

    private static String decimal(double value, int places) {
        // Locale.ROOT keeps a dot as the decimal separator in every client language;
        // decimal(1.256, 2) gives "1.26".
        return String.format(Locale.ROOT, "%1$." + places + "f", value);
    }
}
