// Stand-in for Minecraft's EntityRendererProvider: plain replacement, see README.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer may take when it is made; here only the font, as nothing is drawn. */
    class Context {
        private final Font font;

        public Context(Font font) {
            this.font = font;
        }
    }
}
