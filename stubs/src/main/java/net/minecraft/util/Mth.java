// Stand-in for Minecraft's Mth: plain replacement, see README (trigonometry through java.lang.Math).
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float TWO_PI = (float) (Math.PI * 2.0);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    /**
     * sin and cos give exact java.lang.Math values, while Minecraft's Mth reads a precomputed
     * table, so results can differ slightly.
     */
    public static float sin(float angle) {
        return (float) Math.sin(angle);
    }

    public static float cos(float angle) {
        return (float) Math.cos(angle);
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static int color(float red, float green, float blue) {
        return color(floor(red * 255.0F), floor(green * 255.0F), floor(blue * 255.0F));
    }

    public static int color(int red, int green, int blue) {
        return (red << 16) | (green << 8) | blue;
    }

    /** HSV (each 0..1) to packed RGB. */
    public static int hsvToRgb(float hue, float saturation, float value) {
        int sector = (int) (hue * 6.0F) % 6;
        float fraction = hue * 6.0F - (float) Math.floor(hue * 6.0F);
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - fraction * saturation);
        float t = value * (1.0F - (1.0F - fraction) * saturation);
        return switch (sector) {
            case 0 -> color(value, t, p);
            case 1 -> color(q, value, p);
            case 2 -> color(p, value, t);
            case 3 -> color(p, q, value);
            case 4 -> color(t, p, value);
            default -> color(value, p, q);
        };
    }
}
