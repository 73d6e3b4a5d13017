// Stand-in for Minecraft's Abilities: plain replacement, see README.
package net.minecraft.world.entity.player;

/** A player's game-mode abilities. */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
}
