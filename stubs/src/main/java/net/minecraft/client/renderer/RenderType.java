// Stand-in for Minecraft's RenderType: plain replacement, see README.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Names a kind of geometry. Nothing is drawn, so a render type is only its name and texture.
 */
public class RenderType {
    private static final RenderType LINES = new RenderType("lines", null);
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
