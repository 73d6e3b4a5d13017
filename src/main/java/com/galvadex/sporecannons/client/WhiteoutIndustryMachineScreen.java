/*
 * Draws the GUI for an industry machine menu in two passes. The background pass paints the frame,
 * machine panel and three machine slots, then a progress bar, a water gauge, a coolant bar for the
 * cryogenic processor only, a kinetic readout and the player's inventory grid. The label pass
 * writes the machine's translated name and status, plus cartridge and mode lines for the cryogenic
 * processor. Every pass and the extra tooltip re-read the block entity through menu.machine() each
 * frame and fall back to defaults when it is null.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.industry.IndustryMachineKind;
import com.galvadex.sporecannons.industry.WhiteoutIndustryMachineBlockEntity;
import com.galvadex.sporecannons.industry.WhiteoutIndustryMachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class WhiteoutIndustryMachineScreen
        extends AbstractContainerScreen<WhiteoutIndustryMachineMenu> {

    public WhiteoutIndustryMachineScreen(
            WhiteoutIndustryMachineMenu menu, Inventory inventory, Component title
    ) {
        super(menu, inventory, title);
        // AbstractContainerScreen derives leftPos and topPos from these sizes, so they must be set
        // here before the screen is initialised.
        imageWidth = 194;
        imageHeight = 205;
        inventoryLabelX = 16;
        // Puts the player inventory title just above the inventory panel, which renderBg starts at
        // y 118.
        inventoryLabelY = 112;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = leftPos;
        int top = topPos;
        MachineScreenGraphics.frame(graphics, left, top, imageWidth, imageHeight);
        MachineScreenGraphics.panel(graphics, left + 15, top + 25, 164, 84);
        MachineScreenGraphics.slot(graphics, left + 47, top + 57);
        MachineScreenGraphics.slot(graphics, left + 87, top + 57);
        MachineScreenGraphics.slot(graphics, left + 143, top + 57);
        WhiteoutIndustryMachineBlockEntity machine = menu.machine();
        // Scales the 0–100 percent to the 28-pixel bar, so 50% gives 50*28/100 = 14 pixels;
        // integer division truncates, so 99% gives 27.
        int progress = machine == null ? 0 : machine.progressPercent();
        MachineScreenGraphics.horizontalBar(
                graphics, left + 108, top + 63, 28, progress * 28 / 100, MachineScreenGraphics.CYAN
        );
        if (machine != null) {
            // Multiplies before dividing to keep precision in the 38-pixel gauge, so a tank at
            // half capacity fills 19 pixels.
            int waterHeight = machine.waterAmount() * 38 / WhiteoutIndustryMachineBlockEntity.TANK_CAPACITY;
            MachineScreenGraphics.verticalTank(
                    graphics, left + 22, top + 43, 10, 38, waterHeight, 0xFF2789DF
            );
        }
        if (machine != null && machine.kind()
                == IndustryMachineKind.CRYOGENIC_PROCESSOR) {
            // Fills up to 72 pixels in proportion to the remaining coolant; maxCoolant() must be
            // nonzero here or the integer division throws.
            int charge = machine.coolantRemaining() * 72 / machine.maxCoolant();
            MachineScreenGraphics.horizontalBar(
                    graphics, left + 43, top + 29, 72, charge, MachineScreenGraphics.CYAN
            );
        }
        // With no machine, the readout shows zero speed and not overstressed.
        MachineScreenGraphics.kinetic(
                graphics, font, left + 122, top + 27,
                machine == null ? 0.0F : machine.kineticSpeed(),
                machine != null && machine.kineticOverstressed(), partialTick
        );

        MachineScreenGraphics.inventoryPanel(graphics, left + 10, top + 118, 174, 82);
        // Three rows of nine slots on an 18-pixel pitch starting at y 123; the hotbar loop below
        // sits at 181, which is 123 + 3*18 plus a 4-pixel gap.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                MachineScreenGraphics.slot(
                        graphics, left + 15 + column * 18, top + 123 + row * 18
                );
            }
        }
        for (int column = 0; column < 9; column++) {
            MachineScreenGraphics.slot(graphics, left + 15 + column * 18, top + 181);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        WhiteoutIndustryMachineBlockEntity machine = menu.machine();
        // With no machine, the cultivator's name key is used, giving
        // block.sporecannons.biomass_cultivator.
        String machineId = machine == null
                ? "biomass_cultivator"
                : machine.kind().id();
        MachineScreenGraphics.drawFittedTitle(
                graphics, font, Component.translatable("block.sporecannons." + machineId),
                imageWidth / 2, 7, 174
        );
        if (machine != null && machine.kind()
                == IndustryMachineKind.CRYOGENIC_PROCESSOR) {
            // Computes the charge percent in float before rounding, so 250 of 1000 coolant gives
            // 25 rather than a truncated integer result.
            MachineScreenGraphics.drawFittedTitle(
                    graphics, font, Component.translatable(
                            "gui.sporecannons.industry.cartridge_cycles",
                            Math.round(machine.coolantRemaining() * 100.0F
                                    / machine.maxCoolant()),
                            machine.remainingCycles()
                    ), 79, 40, 116
            );
            MachineScreenGraphics.drawCenteredWrapped(
                    graphics, font, Component.translatable(
                            "gui.sporecannons.industry.mode."
                                    + machine.processorModeKey()
                    ), imageWidth / 2, 80, 150, MachineScreenGraphics.CYAN, 1
            );
        }
        Component status = Component.translatable(
                "gui.sporecannons.industry.status." + (machine == null
                        ? "stopped" : machine.statusKey())
        );
        // The status line moves from y 84 down to 94 for the cryogenic processor so it clears the
        // mode line drawn at 80.
        int statusY = machine != null && machine.kind()
                == IndustryMachineKind.CRYOGENIC_PROCESSOR ? 94 : 84;
        MachineScreenGraphics.drawCenteredWrapped(
                graphics, font, status, imageWidth / 2, statusY, 150, MachineScreenGraphics.CYAN, 1
        );
        graphics.drawString(
                font, playerInventoryTitle, inventoryLabelX, inventoryLabelY,
                MachineScreenGraphics.TEXT_DIM, false
        );
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the screen and the normal hovered-slot tooltip first, so the extra tooltip below
        // renders on top of them.
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
        WhiteoutIndustryMachineBlockEntity machine = menu.machine();
        // The 18-by-18 area at (47, 57) is relative to the image and matches the first machine
        // slot drawn at left + 47, top + 57 in renderBg.
        if (machine != null && machine.kind()
                == IndustryMachineKind.CRYOGENIC_PROCESSOR
                && isHovering(47, 57, 18, 18, mouseX, mouseY)) {
            graphics.renderTooltip(
                    font, Component.translatable("gui.sporecannons.industry.processing_input"),
                    mouseX, mouseY
            );
        }
    }
}
