// Stand-in for Create Big Cannons' AbstractAutocannonProjectile: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.config.FlakAutocannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.autocannon.config.InertAutocannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.config.MunitionPropertiesHandler;
import rbasamoyai.createbigcannons.munitions.config.ProjectileProperties;

/**
 * An autocannon round in flight. It is removed once it has flown for the lifetime its properties
 * give.
 */
public abstract class AbstractAutocannonProjectile extends AbstractCannonProjectile {
    protected AbstractAutocannonProjectile(EntityType<? extends AbstractAutocannonProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && !isRemoved() && tickCount >= lifetime()) {
            discard();
        }
    }

    private int lifetime() {
        ProjectileProperties properties = MunitionPropertiesHandler.getProperties(getType());
        if (properties instanceof InertAutocannonProjectileProperties inert) {
            return inert.autocannonProperties().lifetime();
        }
        if (properties instanceof FlakAutocannonProjectileProperties flak) {
            return flak.autocannonProperties().lifetime();
        }
        return Integer.MAX_VALUE;
    }
}
