/*
 * Draws the assembly controller GUI from values the menu exposes, reading them anew each frame.
 * The layout depends on menu.kind(). The projector kind gets two rows of six slots. Every other
 * kind gets a row of six, two groups of three, and a water gauge scaled to the block entity's tank
 * capacity. Labels show the kind's block name and a formed or incomplete status, and all drawing
 * goes through MachineScreenGraphics.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.industry.AssemblyKind;
import com.galvadex.sporecannons.industry.WhiteoutAssemblyControllerBlockEntity;
import com.galvadex.sporecannons.industry.WhiteoutAssemblyControllerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class WhiteoutAssemblyControllerScreen extends AbstractContainerScreen<WhiteoutAssemblyControllerMenu> {
    public WhiteoutAssemblyControllerScreen(WhiteoutAssemblyControllerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // AbstractContainerScreen centres the GUI using imageWidth and imageHeight. These must be
        // set before init, which is why they are assigned in the constructor.
        imageWidth = 214;
        imageHeight = 197;
        // Label coordinates are relative to leftPos and topPos, as all renderLabels drawing is.
        inventoryLabelX = 26;
        inventoryLabelY = 104;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Every background element is offset from the GUI's top-left corner, so the whole layout
        // moves together when the window is resized.
        int x = leftPos;
        int y = topPos;
        MachineScreenGraphics.frame(graphics, x, y, imageWidth, imageHeight);
        // The machine panel spans x from 16 to 198 and y from 26 to 98 inside the GUI. All machine
        // slots and the gauge fit within it.
        MachineScreenGraphics.panel(graphics, x + 16, y + 26, 182, 72);
        AssemblyKind kind = menu.kind();
        if (kind == AssemblyKind.PROJECTOR) {
            for (int slot = 0; slot < 6; slot++) {
                // Slots are 18 px apart. Starting at 34, the six columns sit at 34, 52, 70, 88,
                // 106 and 124, in two rows at y 41 and y 69.
                MachineScreenGraphics.slot(graphics, x + 34 + slot * 18, y + 41);
                MachineScreenGraphics.slot(graphics, x + 34 + slot * 18, y + 69);
            }
        } else {
            for (int slot = 0; slot < 6; slot++) {
                // The top row starts further left, at 25, leaving room on the right for the tank
                // at x 180.
                MachineScreenGraphics.slot(graphics, x + 25 + slot * 18, y + 41);
            }
            for (int slot = 0; slot < 3; slot++) {
                // The bottom row is split into two groups of three: x 52, 70 and 88, then x 124,
                // 142 and 160.
                MachineScreenGraphics.slot(graphics, x + 52 + slot * 18, y + 69);
                MachineScreenGraphics.slot(graphics, x + 124 + slot * 18, y + 69);
            }
            int water = menu.waterAmount();
            // Fill height is water × 43 ÷ capacity in integer arithmetic, multiplied first so
            // small amounts are not truncated to zero early. For example, half the capacity gives
            // 21 px of the 43 px tank.
            MachineScreenGraphics.verticalTank(
                    graphics,
                    x + 180,
                    y + 37,
                    9,
                    43,
                    water * 43 / WhiteoutAssemblyControllerBlockEntity.TANK_CAPACITY,
                    0xFF2789DF);
        }
        MachineScreenGraphics.inventoryPanel(graphics, x + 20, y + 110, 174, 82);
        // The three player inventory rows sit at y 115, 133 and 151. The hotbar below is drawn at
        // 173, leaving a 4 px gap after the last row ends at 169.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                MachineScreenGraphics.slot(graphics, x + 25 + col * 18, y + 115 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            MachineScreenGraphics.slot(graphics, x + 25 + col * 18, y + 173);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // The kind's id doubles as the block translation key suffix, so each assembly kind shows
        // its own block name as the title.
        String id = menu.kind().id();
        MachineScreenGraphics.drawFittedTitle(graphics, font,
                Component.translatable("block.sporecannons." + id), imageWidth / 2, 7, 190);
        Component status = Component.translatable(
                "gui.sporecannons.assembly." + (menu.formed() ? "formed" : "incomplete"));
        // A formed assembly shows its status in cyan and an incomplete one in red.
        MachineScreenGraphics.drawCenteredWrapped(graphics, font, status, imageWidth / 2, 88, 174,
                menu.formed() ? MachineScreenGraphics.CYAN : 0xFFFF5969, 1);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY,
                MachineScreenGraphics.TEXT_DIM, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn after super.render so it sits above slots and labels.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
