// Stand-in for Minecraft's DamageType: plain replacement, see README.
package net.minecraft.world.damagesource;

/** A kind of damage; data-driven, its entries live in the level's damage type registry. */
public record DamageType(String msgId, float exhaustion) {
}
