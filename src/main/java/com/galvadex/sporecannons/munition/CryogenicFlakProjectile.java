/*
 * Flak autocannon projectile that adds cold effects on top of the base flak behaviour. Each server
 * tick, after the parent tick, it draws the flak trail if it was not removed. On detonation it
 * runs the cryogenic burst, credited to its owner, before the parent's own detonation logic.
 */
package com.galvadex.sporecannons.munition;

import net.minecraft.core.Position;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.autocannon.flak.FlakAutocannonProjectile;

public final class CryogenicFlakProjectile extends FlakAutocannonProjectile {
    public CryogenicFlakProjectile(EntityType<? extends FlakAutocannonProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        // The removal check stops a trail from drawing on the tick in which the parent logic
        // removed the projectile.
        if (!isRemoved() && level() instanceof ServerLevel level) {
            CryogenicAutocannonEffects.projectileTrail(level, position(), CryogenicAutocannonEffects.TrailType.FLAK, tickCount);
        }
    }

    @Override
    protected void detonate(Position position) {
        if (level() instanceof ServerLevel level) {
            CryogenicAutocannonEffects.flakBurst(level, position, getOwner());
        }
        super.detonate(position);
    }
}
