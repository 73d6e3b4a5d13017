// Stand-in for Create Big Cannons' shell properties: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.big_cannon.config;

import rbasamoyai.createbigcannons.munitions.config.ProjectileProperties;

public record CommonShellBigCannonProjectileProperties(double gravity, double drag, float entityDamage,
        float explosionPower) implements ProjectileProperties {
}
