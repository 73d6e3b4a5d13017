// Stand-in for Mojang's Window: plain replacement, see README.
package com.mojang.blaze3d.platform;

/**
 * A window that is never shown: a fixed size and GUI scale, from which screens get their width
 * and height.
 */
public final class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
