// Stand-in for Minecraft's LightTexture: plain replacement, see README.
package net.minecraft.client.renderer;

public final class LightTexture {
    /** Block light 15 and sky light 15, each packed as light * 16 in its own half. */
    public static final int FULL_BRIGHT = 15 << 4 | 15 << 20;
}
