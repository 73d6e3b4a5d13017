/*
 * Machine-gun projectile that adds cryogenic effects on the server on top of the inherited bullet
 * behaviour. Each tick it emits a trail, each entity hit applies the machine-gun hit effect
 * credited to the shooter, and each block impact triggers the block effect at the hit point. Each
 * override calls super first and returns its result unchanged, so the base projectile's hit
 * handling still decides the outcome.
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
import rbasamoyai.createbigcannons.munitions.autocannon.bullet.MachineGunProjectile;

public final class CryogenicMachineGunProjectile extends MachineGunProjectile {
	public CryogenicMachineGunProjectile(EntityType<? extends MachineGunProjectile> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		super.tick();
		// The removal check skips the trail on the tick that super.tick() removed the bullet.
		if (!this.isRemoved() && this.level() instanceof ServerLevel serverLevel)
			CryogenicAutocannonEffects.projectileTrail(serverLevel, this.position(),
					CryogenicAutocannonEffects.TrailType.MACHINE_GUN, this.tickCount);
	}

	@Override
	protected boolean onHitEntity(Entity entity, ProjectileContext context) {
		boolean result = super.onHitEntity(entity, context);
		if (!this.level().isClientSide)
			CryogenicAutocannonEffects.machineGunHit(entity, this.getOwner());
		return result;
	}

	@Override
	protected boolean onImpact(HitResult hitResult, AbstractCannonProjectile.ImpactResult impactResult,
			ProjectileContext context) {
		boolean result = super.onImpact(hitResult, impactResult, context);
		if (hitResult instanceof BlockHitResult blockHit && this.level() instanceof ServerLevel serverLevel)
			CryogenicAutocannonEffects.machineGunBlockImpact(serverLevel, blockHit.getBlockPos(), hitResult.getLocation());
		return result;
	}
}
