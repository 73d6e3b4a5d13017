// Stand-in for Minecraft's Abilities: plain replacement, see README.
package net.minecraft.world.entity.player;

/** A player's game-mode abilities (no flying here). */
public class Abilities {
    public boolean invulnerable;
    public boolean instabuild;
}
