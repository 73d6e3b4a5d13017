// Stand-in for Minecraft's InteractionHand: plain replacement, see README.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
