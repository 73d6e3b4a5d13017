// Stand-in for Create Big Cannons' FlakAutocannonProjectileProperties: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon.config;

import rbasamoyai.createbigcannons.munitions.config.ProjectileProperties;

public record FlakAutocannonProjectileProperties(double gravity, double drag, float entityDamage,
        float explosionPower, AutocannonProjectilePropertiesComponent autocannonProperties) implements ProjectileProperties {
}
