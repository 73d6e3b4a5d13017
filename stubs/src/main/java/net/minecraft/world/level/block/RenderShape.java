// Stand-in for Minecraft's RenderShape: plain replacement, see README.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
