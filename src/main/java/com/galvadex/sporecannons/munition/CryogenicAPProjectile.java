/*
 * Armor-piercing autocannon projectile that runs the parent's behaviour first and then adds
 * cryogenic effects: a trail on each server tick while still alive, an extra effect on entity
 * hits, and an effect on block impacts.
 */
package com.galvadex.sporecannons.munition;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.ProjectileContext;
import rbasamoyai.createbigcannons.munitions.autocannon.ap_round.APAutocannonProjectile;

public final class CryogenicAPProjectile extends APAutocannonProjectile {
    public CryogenicAPProjectile(EntityType<? extends APAutocannonProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        // super.tick can remove the projectile, for instance on impact, so the trail is skipped
        // once it is gone.
        if (!isRemoved() && level() instanceof ServerLevel serverLevel) {
            CryogenicAutocannonEffects.projectileTrail(
                    serverLevel,
                    position(),
                    CryogenicAutocannonEffects.TrailType.ARMOR_PIERCING,
                    tickCount
            );
        }
    }

    @Override
    protected boolean onHitEntity(Entity entity, ProjectileContext context) {
        // The parent's result is returned unchanged; the cryogenic hit is applied server-side
        // whatever that result is.
        boolean result = super.onHitEntity(entity, context);
        if (!level().isClientSide) {
            CryogenicAutocannonEffects.armorPiercingHit(entity, getOwner());
        }
        return result;
    }

    @Override
    protected boolean onImpact(HitResult hitResult, AbstractCannonProjectile.ImpactResult impactResult,
                               ProjectileContext context) {
        boolean result = super.onImpact(hitResult, impactResult, context);
        // Only block hits on the server get the block effect, and the parent's impact result is
        // passed through as is.
        if (hitResult instanceof BlockHitResult blockHit && level() instanceof ServerLevel serverLevel) {
            CryogenicAutocannonEffects.armorPiercingBlockImpact(
                    serverLevel,
                    blockHit.getBlockPos(),
                    hitResult.getLocation()
            );
        }
        return result;
    }
}
