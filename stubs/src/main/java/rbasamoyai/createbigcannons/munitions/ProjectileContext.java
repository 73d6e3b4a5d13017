// Stand-in for Create Big Cannons' ProjectileContext: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

/**
 * What one tick of a projectile's flight has met so far.
 */
public class ProjectileContext {
    private final List<Entity> hitEntities = new ArrayList<>();

    public void addEntity(Entity entity) {
        hitEntities.add(entity);
    }
}
