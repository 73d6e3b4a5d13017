// Stand-in for Minecraft's BlockEntityRendererProvider: plain replacement, see README.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What a renderer may take when it is made; here only the font, as nothing is drawn. */
    class Context {
        private final Font font;

        public Context(Font font) {
            this.font = font;
        }
    }
}
