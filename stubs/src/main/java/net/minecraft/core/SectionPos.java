// Stand-in for Minecraft's SectionPos: plain replacement, see README (only the coordinate helpers).
package net.minecraft.core;

public final class SectionPos {
    public static int blockToSectionCoord(int blockCoord) {
        return blockCoord >> 4;
    }
}
