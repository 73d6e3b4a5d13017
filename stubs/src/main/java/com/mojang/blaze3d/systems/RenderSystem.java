// Stand-in for Mojang's RenderSystem: plain replacement, see README.
package com.mojang.blaze3d.systems;

/**
 * There is no GPU here: blending calls do nothing, and only the shader colour is kept so that a
 * caller reading it back gets what was set.
 */
public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }
}
