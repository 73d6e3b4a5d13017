// Stand-in for Create Big Cannons' AutocannonProjectilePropertiesComponent: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon.config;

/**
 * What the autocannon reads from a round: spread and recoil it adds and how many ticks the fired
 * projectile lives.
 */
public record AutocannonProjectilePropertiesComponent(float addedSpread, float addedRecoil, int lifetime) {
}
