// Stand-in for Create Big Cannons' InertAutocannonProjectileProperties: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon.config;

import rbasamoyai.createbigcannons.munitions.config.ProjectileProperties;

public record InertAutocannonProjectileProperties(double gravity, double drag, float entityDamage,
        AutocannonProjectilePropertiesComponent autocannonProperties) implements ProjectileProperties {
}
