/*
 * Client screen for the cryogenic containment projector: a 194×193 machine panel drawn with
 * MachineScreenGraphics, with a coolant reserve bar, a kinetic gauge, status and statistics text,
 * hover tooltips and two toggle buttons. All readings come from the block entity returned by
 * menu.projector(), and each part falls back to empty or default values when that is null. The
 * buttons send menu button ids 0 and 1 to the server and apply the same click to the local menu,
 * while containerTick relabels them every tick so their text follows the block entity.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.munition.ContainmentFieldMode;
import com.galvadex.sporecannons.munition.CryogenicContainmentProjectorBlockEntity;
import com.galvadex.sporecannons.munition.CryogenicContainmentProjectorMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class CryogenicContainmentProjectorScreen extends AbstractContainerScreen<CryogenicContainmentProjectorMenu> {
    /**
     * Offsets from leftPos/topPos; RESERVE_WIDTH also scales the bar fill, and KINETIC_X/Y are
     * reused as the origin of the gauge's hover area.
     */
    private static final int RESERVE_X = 89;
    private static final int RESERVE_Y = 73;
    private static final int RESERVE_WIDTH = 81;
    private static final int KINETIC_X = 136;
    private static final int KINETIC_Y = 23;
    /**
     * Kept so containerTick can refresh their labels; both stay null until init runs.
     */
    private AbstractButton modeButton;
    private AbstractButton cleanupButton;

    public CryogenicContainmentProjectorScreen(CryogenicContainmentProjectorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // AbstractContainerScreen centres the panel from this size to get leftPos/topPos; the
        // label position puts the inventory title just above the inventory panel at y+106.
        this.imageWidth = 194;
        this.imageHeight = 193;
        this.inventoryLabelX = 16;
        this.inventoryLabelY = 100;
    }

    @Override
    protected void init() {
        super.init();
        // Each button takes its first label from the block entity when it is built.
        this.modeButton = this.addRenderableWidget(new FieldModeButton(this.leftPos + 9, this.topPos + 48));
        this.cleanupButton = this.addRenderableWidget(new CleanupModeButton(this.leftPos + 9, this.topPos + 69));
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Relabelling every tick keeps the button text matching the block entity even when its
        // values change without a press on this screen.
        if (this.modeButton != null) this.modeButton.setMessage(this.modeLabel());
        if (this.cleanupButton != null) this.cleanupButton.setMessage(this.cleanupLabel());
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        MachineScreenGraphics.frame(graphics, x, y, this.imageWidth, this.imageHeight);
        MachineScreenGraphics.panel(graphics, x + 7, y + 22, 123, 22);
        MachineScreenGraphics.slot(graphics, x + 88, y + 46);
        MachineScreenGraphics.panel(graphics, x + 109, y + 46, 77, 20);
        MachineScreenGraphics.inventoryPanel(graphics, x + 10, y + 106, 174, 82);
        // Three rows of nine slots at an 18-pixel pitch; the hotbar at y+169 sits four pixels
        // below where a fourth row (y+165) would start.
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) MachineScreenGraphics.slot(graphics, x + 15 + column * 18, y + 111 + row * 18);
        for (int column = 0; column < 9; column++) MachineScreenGraphics.slot(graphics, x + 15 + column * 18, y + 169);

        CryogenicContainmentProjectorBlockEntity be = this.menu.projector();
        int reserveRemaining = be == null ? 0 : be.reserveSeconds();
        // The bar is full at 2700 seconds of reserve.
        int filled = Math.min(RESERVE_WIDTH, reserveRemaining * RESERVE_WIDTH / 2700);
        MachineScreenGraphics.horizontalBar(graphics, x + RESERVE_X, y + RESERVE_Y, RESERVE_WIDTH, filled, MachineScreenGraphics.CYAN);
        // With no block entity the gauge shows zero speed and no overstress.
        MachineScreenGraphics.kinetic(graphics, this.font, x + KINETIC_X, y + KINETIC_Y, be == null ? 0f : be.kineticSpeed(), be != null && be.kineticOverstressed(), partialTick);

        // The two-line readout in the right panel appears only while the field radius is positive,
        // with the consumption multiplier shown to two decimals.
        if (be != null && be.currentFieldRadius() > 0.0d) {
            MachineScreenGraphics.drawCenteredWrapped(graphics, this.font, shortPerformance(be), x + 147, y + 48, 72, MachineScreenGraphics.CYAN, 1);
            MachineScreenGraphics.drawCenteredWrapped(graphics, this.font, Component.translatable("gui.sporecannons.projector.consumption.short", decimal(be.coolantConsumptionMultiplier(), 2)), x + 147, y + 57, 72, MachineScreenGraphics.TEXT_DIM, 1);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        MachineScreenGraphics.drawFittedTitle(graphics, this.font, Component.translatable("gui.sporecannons.projector.title"), this.imageWidth / 2, 7, this.imageWidth - 24);
        CryogenicContainmentProjectorBlockEntity be = this.menu.projector();
        // Coordinates here are panel-relative; the status key suffix comes from the block entity,
        // or "empty" without one, and the estimated runtime is passed as a formatted duration.
        Component status = Component.translatable("gui.sporecannons.projector.status." + (be == null ? "empty" : be.statusKey()), duration(be == null ? 0 : be.estimatedRuntimeSeconds()));
        MachineScreenGraphics.drawCenteredWrapped(graphics, this.font, status, 68, 25, 115, MachineScreenGraphics.CYAN, 2);
        if (be != null) {
            // Three counters from the block entity fill the statistics text, wrapped to at most
            // two lines across 180 pixels.
            Component statistics = Component.translatable("gui.sporecannons.projector.statistics", be.parasitesSuppressed(), be.signalsRemoved(), be.blocksCleaned());
            MachineScreenGraphics.drawCenteredWrapped(graphics, this.font, statistics, this.imageWidth / 2, 84, 180, MachineScreenGraphics.TEXT_DIM, 2);
        }
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, MachineScreenGraphics.TEXT_DIM, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Slot tooltips are drawn before the machine tooltip, so the machine tooltip is layered on
        // top.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
        this.renderMachineTooltip(graphics, mouseX, mouseY);
    }

    private void renderMachineTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        CryogenicContainmentProjectorBlockEntity be = this.menu.projector();
        if (be == null) return;
        // The hover area spans x 88–171, one pixel beyond the 89–170 reserve bar on each side, and
        // starts one pixel above RESERVE_Y.
        if (this.isHovering(88, 72, 83, 8, mouseX, mouseY)) {
            // Computed in float and rounded: remaining ticks equal to a quarter of CARTRIDGE_TICKS
            // give 25.
            int percentage = Math.round(100f * be.coolantTicksRemaining() / CryogenicContainmentProjectorBlockEntity.CARTRIDGE_TICKS);
            List<Component> lines = new ArrayList<>();
            lines.add(Component.translatable("gui.sporecannons.projector.reserve", percentage).withStyle(ChatFormatting.AQUA));
            // Field-size and runtime lines are added only while coolant is being consumed.
            if (be.coolantConsumptionMultiplier() > 0.0d) {
                lines.add(performance(be).copy().withStyle(ChatFormatting.AQUA));
                lines.add(Component.translatable("gui.sporecannons.projector.runtime", duration(be.estimatedRuntimeSeconds())).withStyle(ChatFormatting.GRAY));
            }
            if (be.statusKey().equals("stopped") || be.statusKey().equals("jammed")) lines.add(Component.translatable("gui.sporecannons.projector.reserve_paused").withStyle(ChatFormatting.GRAY));
            graphics.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);
        } else if (this.isHovering(KINETIC_X, KINETIC_Y, 52, 22, mouseX, mouseY)) {
            // Copied into an ArrayList so the field readout can be appended whatever list
            // kineticTooltip returns.
            List<Component> lines = new ArrayList<>(MachineScreenGraphics.kineticTooltip(be.kineticSpeed(), be.kineticOverstressed()));
            if (be.currentFieldRadius() > 0.0d) lines.add(performance(be).copy().withStyle(ChatFormatting.AQUA));
            graphics.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);
        }
    }

    private Component modeLabel() {
        CryogenicContainmentProjectorBlockEntity be = this.menu.projector();
        // Without a block entity the label falls back to the radial key; otherwise the mode's
        // serialized name completes the translation key.
        String key = be == null ? "radial" : be.fieldMode().serializedName();
        return Component.translatable("gui.sporecannons.projector.mode." + key);
    }

    private Component cleanupLabel() {
        CryogenicContainmentProjectorBlockEntity be = this.menu.projector();
        // Reads "on" when there is no block entity, and "off" only when the block entity reports
        // cleanup disabled.
        return Component.translatable("gui.sporecannons.projector.cleanup." + (be == null || be.cleanupEnabled() ? "on" : "off"));
    }

    /**
     * Short form for the right panel: wall mode shows width with no decimals plus depth and
     * height, and any other mode shows the radius to one decimal.
     */
    private static Component shortPerformance(CryogenicContainmentProjectorBlockEntity be) {
        if (be.fieldMode() == ContainmentFieldMode.WALL) {
            return Component.translatable("gui.sporecannons.projector.performance.wall.short",
                    decimal(be.wallWidth(), 0), be.wallDepth(), be.wallHeight());
        }
        return Component.translatable("gui.sporecannons.projector.performance.short", decimal(be.currentFieldRadius(), 1));
    }

    /**
     * Tooltip form, with the same size values as shortPerformance and the consumption multiplier
     * appended to two decimals.
     */
    private static Component performance(CryogenicContainmentProjectorBlockEntity be) {
        if (be.fieldMode() == ContainmentFieldMode.WALL) {
            return Component.translatable("gui.sporecannons.projector.performance.wall",
                    decimal(be.wallWidth(), 0), be.wallDepth(), be.wallHeight(), decimal(be.coolantConsumptionMultiplier(), 2));
        }
        return Component.translatable("gui.sporecannons.projector.performance",
                decimal(be.currentFieldRadius(), 1), decimal(be.coolantConsumptionMultiplier(), 2));
    }

    /**
     * Builds a pattern such as %1$.2f; Locale.ROOT fixes the separator to a period, so
     * decimal(2.456, 2) gives 2.46 on any client locale.
     */
    private static String decimal(double value, int places) { return String.format(Locale.ROOT, "%1$." + places + "f", value); }

    /**
     * Negative inputs clamp to zero; 125 seconds is passed as 2 minutes and 5 seconds.
     */
    private static Component duration(int totalSeconds) {
        int safeSeconds = Math.max(0, totalSeconds);
        return Component.translatable("gui.sporecannons.projector.duration", safeSeconds / 60, safeSeconds % 60);
    }

    /**
     * Field-mode button, 72×18, sending menu button id 0.
     */
    private final class FieldModeButton extends AbstractButton {
        private FieldModeButton(int x, int y) {
            super(x, y, 72, 18, CryogenicContainmentProjectorScreen.this.modeLabel());
        }

        @Override
        public void onPress() {
            // Does nothing unless the client, its game mode and its player all exist.
            if (CryogenicContainmentProjectorScreen.this.minecraft == null || CryogenicContainmentProjectorScreen.this.minecraft.gameMode == null
                    || CryogenicContainmentProjectorScreen.this.minecraft.player == null) return;
            // The click goes to the server by container id and is then applied to the local menu
            // as well, before the label is read again.
            CryogenicContainmentProjectorScreen.this.minecraft.gameMode.handleInventoryButtonClick(CryogenicContainmentProjectorScreen.this.menu.containerId, 0);
            CryogenicContainmentProjectorScreen.this.menu.clickMenuButton(CryogenicContainmentProjectorScreen.this.minecraft.player, 0);
            this.setMessage(CryogenicContainmentProjectorScreen.this.modeLabel());
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            MachineScreenGraphics.panel(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight());
            // Hover or focus adds a one-pixel highlight line near the top edge, inset three pixels
            // on each side, and switches the text colour.
            if (this.isHoveredOrFocused()) graphics.fill(this.getX() + 3, this.getY() + 2, this.getRight() - 3, this.getY() + 3, MachineScreenGraphics.ICE);
            int color = this.isHoveredOrFocused() ? MachineScreenGraphics.ICE : MachineScreenGraphics.CYAN;
            // Centres the label horizontally: a 40-pixel label on the 72-pixel button starts 16
            // pixels in.
            graphics.drawString(CryogenicContainmentProjectorScreen.this.font, this.getMessage(), this.getX() + (this.getWidth() - CryogenicContainmentProjectorScreen.this.font.width(this.getMessage())) / 2, this.getY() + 5, color, false);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) { this.defaultButtonNarrationText(output); }
    }

    /**
     * Cleanup button, 72×14, using menu button id 1 through the same send-then-apply path as the
     * field-mode button.
     */
    private final class CleanupModeButton extends AbstractButton {
        private CleanupModeButton(int x, int y) {
            super(x, y, 72, 14, CryogenicContainmentProjectorScreen.this.cleanupLabel());
        }

        @Override
        public void onPress() {
            if (CryogenicContainmentProjectorScreen.this.minecraft == null || CryogenicContainmentProjectorScreen.this.minecraft.gameMode == null
                    || CryogenicContainmentProjectorScreen.this.minecraft.player == null) return;
            CryogenicContainmentProjectorScreen.this.minecraft.gameMode.handleInventoryButtonClick(CryogenicContainmentProjectorScreen.this.menu.containerId, 1);
            CryogenicContainmentProjectorScreen.this.menu.clickMenuButton(CryogenicContainmentProjectorScreen.this.minecraft.player, 1);
            this.setMessage(CryogenicContainmentProjectorScreen.this.cleanupLabel());
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            MachineScreenGraphics.panel(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight());
            if (this.isHoveredOrFocused()) graphics.fill(this.getX() + 3, this.getY() + 2, this.getRight() - 3, this.getY() + 3, MachineScreenGraphics.ICE);
            int color = this.isHoveredOrFocused() ? MachineScreenGraphics.ICE : MachineScreenGraphics.CYAN;
            Component message = this.getMessage();
            // The text sits at y+3 so it stays centred on the shorter 14-pixel button.
            graphics.drawString(CryogenicContainmentProjectorScreen.this.font, message, this.getX() + (this.getWidth() - CryogenicContainmentProjectorScreen.this.font.width(message)) / 2, this.getY() + 3, color, false);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) { this.defaultButtonNarrationText(output); }
    }
}
