// Stand-in for Create Big Cannons' HEShellProjectile: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.big_cannon.he_shell;

import net.minecraft.core.Position;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.CommonShellBigCannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.config.MunitionPropertiesHandler;

/**
 * A high-explosive shell: its detonation is a blast of its properties' explosion power.
 */
public class HEShellProjectile extends FuzedBigCannonProjectile {
    public HEShellProjectile(EntityType<? extends HEShellProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void detonate(Position position) {
        if (MunitionPropertiesHandler.getProperties(getType()) instanceof CommonShellBigCannonProjectileProperties properties) {
            blast(position, properties.explosionPower());
        }
    }
}
