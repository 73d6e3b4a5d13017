/*
 * Tracks a cryogenic saturation meter on parasite entities in their persistent data. add raises it
 * toward 100, marking the entity brittle and frosting it when it gets there, and each add pushes
 * an expiry time forward. The event handlers scale incoming non-freezing damage on brittle targets
 * by a configured multiplier, clear all saturation state once the expiry has passed, and on a
 * brittle death play a shatter and credit either a player killer or the last player recorded as
 * responsible.
 */
package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.field.WhiteoutTargeting;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;


import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class CryogenicSaturationManager {
	/**
	 * Persistent data keys; onEntityTick removes all four together when saturation expires.
	 */
	private static final String SATURATION = "SporeCannonsSaturation";
	private static final String EXPIRES_AT = "SporeCannonsSaturationExpires";
	private static final String BRITTLE = "SporeCannonsBrittle";
	private static final String RESPONSIBLE = "SporeCannonsCryoResponsible";
	private static final double BRITTLE_THRESHOLD = 100.0;
	private static final TagKey<EntityType<?>> BRITTLE_RESISTANT = TagKey.create(Registries.ENTITY_TYPE,
			SporeCannons.id("brittle_resistant"));

	private CryogenicSaturationManager() {
	}

	public static boolean isParasite(LivingEntity target) {
		return WhiteoutTargeting.isAffected(target);
	}

	public static boolean isBrittle(LivingEntity target) {
		return target.getPersistentData().getBoolean(BRITTLE);
	}

	public static double saturation(LivingEntity target) {
		return target.getPersistentData().getDouble(SATURATION);
	}

	/**
	 * Returns true only on the call that makes the target brittle. It does nothing when the
	 * feature is disabled or the target is dead or not a parasite.
	 */
	public static boolean add(LivingEntity target, double amount, @Nullable Entity source) {
		if (!FreezeConfig.CRYOGENIC_SATURATION.get() || !target.isAlive() || !isParasite(target))
			return false;
		CompoundTag data = target.getPersistentData();
		rememberResponsible(data, source);
		// Brittle-resistant types gain half: at 30 saturation, adding 40 gives 30 + 20 = 50, and
		// the total is capped at 100.
		double gainMultiplier = target.getType().is(BRITTLE_RESISTANT) ? 0.50 : 1.0;
		double value = Math.min(BRITTLE_THRESHOLD, data.getDouble(SATURATION) + amount * gainMultiplier);
		data.putDouble(SATURATION, value);
		// Each successful add resets the expiry to the configured seconds × 20 ticks from now, so
		// repeated hits keep the meter alive.
		data.putLong(EXPIRES_AT,
				target.level().getGameTime() + FreezeConfig.SATURATION_DECAY_SECONDS.get() * 20L);
		// The BRITTLE flag keeps the frost burst from repeating while saturation stays at 100.
		boolean becameBrittle = value >= BRITTLE_THRESHOLD && !data.getBoolean(BRITTLE);
		if (becameBrittle) {
			data.putBoolean(BRITTLE, true);
			// Freezes for at least 320 ticks without shortening a longer existing freeze.
			target.setTicksFrozen(Math.max(target.getTicksFrozen(), 320));
			if (target.level() instanceof ServerLevel level) {
				level.sendParticles(ParticleTypes.SNOWFLAKE, target.getX(), target.getY(0.55), target.getZ(), 28,
						target.getBbWidth() * 0.65, target.getBbHeight() * 0.35, target.getBbWidth() * 0.65, 0.06);
				level.sendParticles(ParticleTypes.ITEM_SNOWBALL, target.getX(), target.getY(0.55), target.getZ(), 16,
						target.getBbWidth() * 0.55, target.getBbHeight() * 0.30, target.getBbWidth() * 0.55, 0.09);
				level.playSound(null, target.blockPosition(), SoundEvents.GLASS_HIT, SoundSource.HOSTILE, 1.2F, 0.65F);
			}
		}
		return becameBrittle;
	}

	public static void onIncomingDamage(LivingIncomingDamageEvent event) {
		LivingEntity target = event.getEntity();
		// Freezing damage is passed through without the brittle multiplier.
		if (!isBrittle(target) || event.getSource().is(DamageTypeTags.IS_FREEZING))
			return;
		event.setAmount((float) (event.getAmount() * FreezeConfig.BRITTLE_DAMAGE_MULTIPLIER.get()));
	}

	public static void onEntityTick(EntityTickEvent.Post event) {
		if (!(event.getEntity() instanceof LivingEntity target) || target.level().isClientSide
				|| target.tickCount % 20 != 0)
			return;
		CompoundTag data = target.getPersistentData();
		if (!data.contains(SATURATION))
			return;
		// State is cleared only once game time is past EXPIRES_AT, not on that exact tick.
		if (target.level().getGameTime() <= data.getLong(EXPIRES_AT))
			return;
		data.remove(SATURATION);
		data.remove(EXPIRES_AT);
		// Brittleness ends along with saturation.
		data.remove(BRITTLE);
		data.remove(RESPONSIBLE);
	}

	public static void onLivingDeath(LivingDeathEvent event) {
		LivingEntity target = event.getEntity();
		if (!isBrittle(target) || !(target.level() instanceof ServerLevel level))
			return;
		level.sendParticles(ParticleTypes.ITEM_SNOWBALL, target.getX(), target.getY(0.50), target.getZ(), 42,
				target.getBbWidth() * 0.90, target.getBbHeight() * 0.45, target.getBbWidth() * 0.90, 0.16);
		level.sendParticles(ParticleTypes.SNOWFLAKE, target.getX(), target.getY(0.50), target.getZ(), 34,
				target.getBbWidth() * 0.80, target.getBbHeight() * 0.40, target.getBbWidth() * 0.80, 0.12);
		level.playSound(null, target.blockPosition(), SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 1.7F, 0.72F);
		// A player who dealt the killing blow takes priority. Otherwise the stored UUID is looked
		// up, which yields null when that player is not online.
		ServerPlayer player = event.getSource().getEntity() instanceof ServerPlayer direct ? direct
				: findResponsible(level, target.getPersistentData());
		if (player != null)
			SporeCannonsCriteria.BRITTLE_SHATTER.get().trigger(player);
	}

	private static void rememberResponsible(CompoundTag data, @Nullable Entity source) {
		// Only players are recorded, and a later player overwrites an earlier one; non-player
		// sources leave the previous record in place.
		if (source instanceof ServerPlayer player)
			data.putUUID(RESPONSIBLE, player.getUUID());
	}

	@Nullable
	private static ServerPlayer findResponsible(ServerLevel level, CompoundTag data) {
		if (!data.hasUUID(RESPONSIBLE))
			return null;
		return level.getServer().getPlayerList().getPlayer(data.getUUID(RESPONSIBLE));
	}
}
