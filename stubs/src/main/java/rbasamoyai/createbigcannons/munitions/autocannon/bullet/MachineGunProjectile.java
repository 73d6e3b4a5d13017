// Stand-in for Create Big Cannons' MachineGunProjectile: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon.bullet;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;

/**
 * A machine-gun bullet: inert, it only deals its hit damage.
 */
public class MachineGunProjectile extends AbstractAutocannonProjectile {
    public MachineGunProjectile(EntityType<? extends MachineGunProjectile> type, Level level) {
        super(type, level);
    }
}
