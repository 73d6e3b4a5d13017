// Stand-in for Minecraft's BookViewScreen: plain replacement, see README.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * A read-only book: one page at a time with its number, page buttons that show only where there is
 * a page to turn to, and a Done button.
 */
public class BookViewScreen extends Screen {
    private static final int PAGE_TEXT_WIDTH = 114;
    private static final int PAGE_LINES = 14;
    private BookAccess bookAccess;
    private int currentPage;
    private AbstractButton forwardButton;
    private AbstractButton backButton;

    public BookViewScreen(BookAccess bookAccess) {
        super(Component.translatable("book.view.title"));
        this.bookAccess = bookAccess;
    }

    /** Turns to the page, kept within the book; true when the page changed. */
    public boolean setPage(int page) {
        int clamped = Math.max(0, Math.min(page, this.getNumPages() - 1));
        if (clamped == this.currentPage) {
            return false;
        }
        this.currentPage = clamped;
        this.updateButtonVisibility();
        return true;
    }

    @Override
    protected void init() {
        int left = (this.width - 192) / 2;
        this.addRenderableWidget(new TextButton(this.width / 2 - 100, 196, 200, 20, Component.translatable("gui.done"), this::onClose));
        // These are plain text buttons labelled > and <, where Minecraft uses textured page-turn
        // arrows at the same places.
        this.forwardButton = this.addRenderableWidget(new TextButton(left + 116, 159, 23, 13, Component.literal(">"), this::pageForward));
        this.backButton = this.addRenderableWidget(new TextButton(left + 43, 159, 23, 13, Component.literal("<"), this::pageBack));
        this.updateButtonVisibility();
    }

    protected void pageBack() {
        this.setPage(this.currentPage - 1);
    }

    protected void pageForward() {
        this.setPage(this.currentPage + 1);
    }

    private int getNumPages() {
        return this.bookAccess.getPageCount();
    }

    private void updateButtonVisibility() {
        if (this.forwardButton != null) {
            this.forwardButton.visible = this.currentPage < this.getNumPages() - 1;
            this.backButton.visible = this.currentPage > 0;
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 266 is Page Up and 267 Page Down.
        if (keyCode == 266) {
            this.backButton.onPress();
            return true;
        }
        if (keyCode == 267) {
            this.forwardButton.onPress();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Unlike Minecraft, no book page texture is drawn behind the text, and the page text
        // cannot be clicked or hovered for its styles.
        super.render(graphics, mouseX, mouseY, partialTick);
        int left = (this.width - 192) / 2;
        Component indicator = Component.translatable("book.pageIndicator", this.currentPage + 1, Math.max(this.getNumPages(), 1));
        graphics.drawString(this.font, indicator, left + 148 - this.font.width(indicator), 18, 0xFF000000, false);
        List<FormattedCharSequence> lines = this.font.split(this.bookAccess.getPage(this.currentPage), PAGE_TEXT_WIDTH);
        for (int line = 0; line < Math.min(PAGE_LINES, lines.size()); line++) {
            graphics.drawString(this.font, lines.get(line), left + 36, 32 + line * this.font.lineHeight, 0xFF000000, false);
        }
    }

    /** The pages of a book. */
    public record BookAccess(List<Component> pages) {
        public int getPageCount() {
            return this.pages.size();
        }

        public FormattedText getPage(int page) {
            return page >= 0 && page < this.pages.size() ? this.pages.get(page) : FormattedText.EMPTY;
        }
    }

    private static final class TextButton extends AbstractButton {
        private final Runnable action;

        private TextButton(int x, int y, int width, int height, Component message, Runnable action) {
            super(x, y, width, height, message);
            this.action = action;
        }

        @Override
        public void onPress() {
            this.action.run();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            this.defaultButtonNarrationText(output);
        }
    }
}
