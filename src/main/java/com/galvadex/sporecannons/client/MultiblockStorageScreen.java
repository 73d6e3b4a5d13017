/*
 * Container screen that shows one page of a multiblock storage at a time, with a scrollbar. The
 * background draws the frame, the page grid with slots past menu.visibleSlots() shown as empty
 * cells, a thumb positioned from menu.page() and maxPage(), and the player inventory. The mouse
 * wheel, a scrollbar click and a scrollbar drag all end in selectPage. selectPage clamps the page,
 * updates the client menu and sends the page index to the server as an inventory button click.
 * draggingScrollbar is set by a left click on the scrollbar and cleared by any mouse release.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.facility.MultiblockStorageBlock;
import com.galvadex.sporecannons.facility.MultiblockStorageMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class MultiblockStorageScreen extends AbstractContainerScreen<MultiblockStorageMenu> {
    /**
     * Scrollbar track position relative to leftPos and topPos; the track is 8 px wide and
     * SCROLL_HEIGHT tall.
     */
    private static final int SCROLL_X = 203;
    private static final int SCROLL_Y = 36;
    private static final int SCROLL_HEIGHT = 108;
    private boolean draggingScrollbar;

    public MultiblockStorageScreen(MultiblockStorageMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 220;
        imageHeight = 245;
        inventoryLabelX = 29;
        inventoryLabelY = 150;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        MachineScreenGraphics.frame(graphics, x, y, imageWidth, imageHeight);
        // Sample storage uses a green accent; every other kind uses cyan.
        int accent = menu.kind() == MultiblockStorageBlock.StorageKind.SAMPLE ? 0xFF91BD58 : MachineScreenGraphics.CYAN;
        MachineScreenGraphics.panel(graphics, x + 19, y + 27, 181, 122);
        graphics.fill(x + 22, y + 30, x + 197, y + 32, accent);

        int visible = menu.visibleSlots();
        // Lays PAGE_SLOTS cells out nine per row at an 18 px pitch from (28, 35). Indexes at or
        // past visibleSlots, as on a partly filled page, get a dark empty cell instead of a slot.
        for (int slot = 0; slot < MultiblockStorageMenu.PAGE_SLOTS; slot++) {
            int col = slot % 9;
            int row = slot / 9;
            int sx = x + 28 + col * 18;
            int sy = y + 35 + row * 18;
            if (slot < visible) {
                MachineScreenGraphics.slot(graphics, sx, sy);
                graphics.fill(sx + 2, sy + 2, sx + 16, sy + 3, accent);
            } else {
                graphics.fill(sx, sy, sx + 18, sy + 18, 0xFF081116);
                graphics.fill(sx + 2, sy + 2, sx + 16, sy + 16, 0xFF101B20);
            }
        }

        drawScrollbar(graphics, x, y, accent);
        // Three inventory rows start at y+159 and end at y+213, so the hotbar at y+217 sits 4 px
        // below them.
        MachineScreenGraphics.inventoryPanel(graphics, x + 23, y + 155, 174, 85);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                MachineScreenGraphics.slot(graphics, x + 28 + col * 18, y + 159 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            MachineScreenGraphics.slot(graphics, x + 28 + col * 18, y + 217);
        }
    }

    private void drawScrollbar(GuiGraphics graphics, int x, int y, int accent) {
        graphics.fill(x + SCROLL_X, y + SCROLL_Y, x + SCROLL_X + 8, y + SCROLL_Y + SCROLL_HEIGHT, 0xFF02070A);
        graphics.fill(x + SCROLL_X + 2, y + SCROLL_Y + 2, x + SCROLL_X + 6, y + SCROLL_Y + SCROLL_HEIGHT - 2, 0xFF21343C);
        int pages = menu.maxPage() + 1;
        // The usable track is 104 px. One page fills it entirely. Otherwise the thumb is 104 /
        // pages, but at least 14: 5 pages give 20 and 10 pages give 14.
        int thumbHeight = pages <= 1 ? SCROLL_HEIGHT - 4 : Math.max(14, (SCROLL_HEIGHT - 4) / pages);
        int travel = SCROLL_HEIGHT - 4 - thumbHeight;
        // The maxPage == 0 check prevents division by zero. With 3 pages the thumb is 34 and
        // travel is 70, so page 1 of maxPage 2 sits 35 px down.
        int thumbY = y + SCROLL_Y + 2 + (menu.maxPage() == 0 ? 0 : travel * menu.page() / menu.maxPage());
        graphics.fill(x + SCROLL_X + 1, thumbY, x + SCROLL_X + 7, thumbY + thumbHeight, MachineScreenGraphics.CYAN_GLOW);
        graphics.fill(x + SCROLL_X + 3, thumbY + 2, x + SCROLL_X + 5, thumbY + thumbHeight - 2, accent);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        MachineScreenGraphics.drawFittedTitle(graphics, font, title, imageWidth / 2, 7, 184);
        // The same structure size fills the first three format arguments, followed by the module
        // count and the total slot count.
        Component summary = Component.translatable("gui.sporecannons.multiblock.summary",
                menu.structureSize(), menu.structureSize(), menu.structureSize(), menu.moduleCount(), menu.totalSlots());
        MachineScreenGraphics.drawCenteredWrapped(graphics, font, summary, imageWidth / 2, 19, 184,
                MachineScreenGraphics.TEXT_DIM, 1);
        // The page label appears only when there is more than one page, and is shown 1-based.
        if (menu.maxPage() > 0) {
            graphics.drawString(font, Component.translatable("gui.sporecannons.multiblock.page",
                    menu.page() + 1, menu.maxPage() + 1), 169, 137, MachineScreenGraphics.TEXT_DIM, false);
        }
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY,
                MachineScreenGraphics.TEXT_DIM, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Called after super.render so the hovered-item tooltip draws above the slots.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling down (negative scrollY) moves forward one page per event. The event is
        // consumed only when there is more than one page.
        if (menu.maxPage() > 0) {
            selectPage(menu.page() + (scrollY < 0.0D ? 1 : -1));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && overScrollbar(mouseX, mouseY) && menu.maxPage() > 0) {
            draggingScrollbar = true;
            updatePageFromMouse(mouseY);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingScrollbar && button == 0) {
            updatePageFromMouse(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Cleared for any button and regardless of position, so a drag never outlives its release.
        draggingScrollbar = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private boolean overScrollbar(double mouseX, double mouseY) {
        // The hit area reaches 2 px past each side of the 8 px track horizontally, but matches the
        // track exactly vertically.
        return mouseX >= leftPos + SCROLL_X - 2 && mouseX <= leftPos + SCROLL_X + 10
                && mouseY >= topPos + SCROLL_Y && mouseY <= topPos + SCROLL_Y + SCROLL_HEIGHT;
    }

    private void updatePageFromMouse(double mouseY) {
        // Fraction 0 is at 7 px below the track top and 1 at 7 px above its bottom, so clicks near
        // either end clamp to the first or last page. With maxPage 4, the midpoint gives
        // round(2.0) = 2.
        double fraction = (mouseY - (topPos + SCROLL_Y + 7.0D)) / (SCROLL_HEIGHT - 14.0D);
        selectPage((int) Math.round(Math.max(0.0D, Math.min(1.0D, fraction)) * menu.maxPage()));
    }

    private void selectPage(int page) {
        // Clamps to 0..maxPage and returns early when the page is unchanged, so repeated drag
        // events do not resend the same page.
        int selected = Math.max(0, Math.min(menu.maxPage(), page));
        if (selected == menu.page()) {
            return;
        }
        // Updates the client menu first for an immediate redraw, then sends the page index as the
        // button id.
        menu.selectClientPage(selected);
        // The click is sent only when the game mode and player exist.
        if (minecraft != null && minecraft.gameMode != null && minecraft.player != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, selected);
        }
    }
}
