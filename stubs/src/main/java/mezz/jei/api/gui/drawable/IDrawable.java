// Stand-in for JEI's drawable: nothing is drawn.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    default void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
    }
}
