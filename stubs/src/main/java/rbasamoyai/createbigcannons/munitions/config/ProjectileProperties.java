// Stand-in for Create Big Cannons' projectile properties: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.config;

/**
 * What a cannon projectile reads while flying: gravity added to its vertical speed each tick, the
 * drag factor its speed is multiplied by each tick, and the damage it deals to an entity it hits.
 */
public interface ProjectileProperties {
    double gravity();

    double drag();

    float entityDamage();
}
