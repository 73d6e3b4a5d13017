/*
 * Renders one container screen shared by several facility kinds, chosen by menu.kind(). renderBg
 * always draws a 256×224 frame and the player inventory, then adds panels and slot outlines for
 * the kind; a kind without a case gets only the common parts. For the terminal kind, renderLabels
 * also draws text driven by the furniture inventory: a prompt when slot 0 is empty, a refusal when
 * slot 1 is empty, and otherwise an archive entry whose translation keys come from the registry
 * path of the item in slot 0.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.facility.FacilityKind;
import com.galvadex.sporecannons.facility.FacilityMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class FacilityScreen extends AbstractContainerScreen<FacilityMenu> {
    public FacilityScreen(FacilityMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 256;
        this.imageHeight = 224;
        this.inventoryLabelX = 47;
        this.inventoryLabelY = 136;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        MachineScreenGraphics.frame(graphics, x, y, this.imageWidth, this.imageHeight);
        MachineScreenGraphics.inventoryPanel(graphics, x + 41, y + 142, 174, 77);
        // Three rows of nine slots at an 18-pixel pitch from y+146; the hotbar at y+204 leaves a
        // four-pixel gap after the last row.
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) MachineScreenGraphics.slot(graphics, x + 46 + column * 18, y + 146 + row * 18);
        for (int column = 0; column < 9; column++) MachineScreenGraphics.slot(graphics, x + 46 + column * 18, y + 204);
        switch (this.menu.kind()) {
            case STORAGE -> renderStorage(graphics, x, y);
            case TECHNICAL -> renderTechnical(graphics, x, y);
            case WORKBENCH -> renderWorkbench(graphics, x, y);
            case TERMINAL -> renderTerminal(graphics, x, y);
            default -> {}
        }
    }

    private void renderStorage(GuiGraphics graphics, int x, int y) {
        MachineScreenGraphics.panel(graphics, x + 80, y + 27, 96, 72);
        for (int row = 0; row < 3; row++) for (int column = 0; column < 4; column++) MachineScreenGraphics.slot(graphics, x + 91 + column * 18, y + 37 + row * 18);
    }

    private void renderTechnical(GuiGraphics graphics, int x, int y) {
        MachineScreenGraphics.panel(graphics, x + 15, y + 24, 146, 116);
        // A 7×5 slot grid with fixed decorative fills drawn over it; the loop adds four small cyan
        // marks at the listed x offsets across y 54–59.
        for (int row = 0; row < 5; row++) for (int column = 0; column < 7; column++) MachineScreenGraphics.slot(graphics, x + 24 + column * 18, y + 30 + row * 18);
        graphics.fill(x + 47, y + 55, x + 126, y + 58, 0xFF163B47);
        graphics.fill(x + 85, y + 49, x + 88, y + 101, 0xFF2BD6E8);
        graphics.fill(x + 61, y + 73, x + 116, y + 76, 0xFF79333E);
        graphics.fill(x + 107, y + 57, x + 110, y + 93, 0xFFD39B35);
        for (int px : new int[]{61, 85, 107, 125}) graphics.fill(x + px, y + 54, x + px + 3, y + 59, MachineScreenGraphics.CYAN);
    }

    private void renderWorkbench(GuiGraphics graphics, int x, int y) {
        MachineScreenGraphics.panel(graphics, x + 17, y + 29, 40, 94);
        MachineScreenGraphics.panel(graphics, x + 199, y + 29, 40, 94);
        MachineScreenGraphics.panel(graphics, x + 89, y + 27, 78, 93);
        MachineScreenGraphics.slot(graphics, x + 118, y + 32);
        // A 3×3 grid below a single slot at y+32, flanked by two columns of four slots at x+28 and
        // x+208.
        for (int row = 0; row < 3; row++) for (int column = 0; column < 3; column++) MachineScreenGraphics.slot(graphics, x + 100 + column * 18, y + 61 + row * 18);
        for (int slot = 0; slot < 4; slot++) {
            MachineScreenGraphics.slot(graphics, x + 28, y + 43 + slot * 18);
            MachineScreenGraphics.slot(graphics, x + 208, y + 43 + slot * 18);
        }
        graphics.fill(x + 126, y + 52, x + 130, y + 57, MachineScreenGraphics.CYAN);
    }

    private void renderTerminal(GuiGraphics graphics, int x, int y) {
        MachineScreenGraphics.panel(graphics, x + 14, y + 32, 39, 76);
        MachineScreenGraphics.slot(graphics, x + 23, y + 47);
        MachineScreenGraphics.slot(graphics, x + 23, y + 77);
        MachineScreenGraphics.panel(graphics, x + 59, y + 29, 181, 101);
        // A dark screen area inside the right panel, topped by a two-pixel glow strip, lies behind
        // the terminal text that renderLabels draws.
        graphics.fill(x + 64, y + 36, x + 235, y + 124, 0xFF030C11);
        graphics.fill(x + 64, y + 36, x + 235, y + 38, MachineScreenGraphics.CYAN_GLOW);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        MachineScreenGraphics.drawFittedTitle(graphics, this.font, this.title, this.imageWidth / 2, 7, this.imageWidth - 44);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, MachineScreenGraphics.TEXT_DIM, false);
        // Coordinates in renderLabels are panel-relative, and the terminal text offsets depend on
        // that.
        if (this.menu.kind() == FacilityKind.TERMINAL) renderTerminalText(graphics);
    }

    private void renderTerminalText(GuiGraphics graphics) {
        // Without furniture nothing is drawn.
        if (this.menu.furniture() == null) return;
        ItemStack card = this.menu.furniture().inventory().getStackInSlot(0);
        ItemStack fieldTerminal = this.menu.furniture().inventory().getStackInSlot(1);
        if (card.isEmpty()) {
            MachineScreenGraphics.drawCenteredWrapped(graphics, this.font, Component.translatable("gui.sporecannons.facility.terminal.insert_storage"), 149, 68, 156, MachineScreenGraphics.TEXT_DIM, 3);
            return;
        }
        if (fieldTerminal.isEmpty()) {
            // Drawn in red, wrapped to at most four lines.
            MachineScreenGraphics.drawCenteredWrapped(graphics, this.font, Component.translatable("gui.sporecannons.facility.terminal.access_denied"), 149, 63, 156, 0xFFFF5969, 4);
            return;
        }
        // The item's registry path forms keys archive.sporecannons.<path>.title and .body, so each
        // card item needs both translations.
        String path = BuiltInRegistries.ITEM.getKey(card.getItem()).getPath();
        graphics.drawString(this.font, Component.translatable("archive.sporecannons." + path + ".title"), 68, 40, MachineScreenGraphics.CYAN, false);
        List<FormattedCharSequence> lines = this.font.split(Component.translatable("archive.sporecannons." + path + ".body"), 160);
        // The body is wrapped at 160 pixels; at most eight lines are drawn at 9-pixel spacing from
        // y 55, and the rest are cut off.
        for (int line = 0; line < Math.min(8, lines.size()); line++) graphics.drawString(this.font, lines.get(line), 68, 55 + line * 9, MachineScreenGraphics.TEXT, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Slot tooltips are drawn after the screen so they sit on top.
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
