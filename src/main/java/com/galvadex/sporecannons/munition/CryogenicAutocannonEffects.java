/*
 * Runs the server-side cold effects for three autocannon munitions: machine-gun and armor-piercing
 * hits on entities or blocks, flak bursts over an area, and in-flight trails. Entity hits pass
 * through canAffect, then raise frozen ticks, and on parasites (entities in the freeze-hurts-extra
 * tag) also add saturation, frostbite and extra cold damage through the shared helpers
 * hurtWithCold and applyFrostbite. Block hits first convert nearby blocks in affectTerrain and
 * then play the matching impact visuals. Impact visuals, rings, sounds and player screen pulses
 * are gated by config flags, while gameplay effects always apply. Machine-gun hits keep a
 * per-entity counter in persistent data so that a streak of parasite hits ends in a larger frost
 * pop.
 */
package com.galvadex.sporecannons.munition;

import com.Harbinger.Spore.core.Seffects;
import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.network.ColdScreenPayload;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Position;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

import rbasamoyai.ritchiesprojectilelib.effects.screen_shake.ScreenShakeEffect;
import rbasamoyai.ritchiesprojectilelib.network.ClientboundShakeScreenPacket;
import rbasamoyai.ritchiesprojectilelib.network.RPLNetwork;

final class CryogenicAutocannonEffects {
    /**
     * Persistent-data keys for the machine-gun streak on a parasite: the hit count and the game
     * time of the last counted hit.
     */
    private static final String MG_HITS = "SporeCannonsCryoMgHits";
    private static final String MG_LAST_HIT = "SporeCannonsCryoMgLastHit";
    private static final BlockParticleOption ICE_SHARD = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.PACKED_ICE.defaultBlockState());
    /**
     * Dust colours are RGB floats in the 0 to 1 range followed by the particle scale.
     */
    private static final DustParticleOptions CYAN_GLOW = new DustParticleOptions(new Vector3f(.12F, .92F, 1F), .9F);
    private static final DustParticleOptions PALE_FROST = new DustParticleOptions(new Vector3f(.72F, .96F, 1F), 1.15F);
    private static final DustParticleOptions DEEP_CRYO = new DustParticleOptions(new Vector3f(.04F, .42F, .72F), .75F);

    private CryogenicAutocannonEffects() {}

    static void machineGunHit(Entity entity) {
        machineGunHit(entity, null);
    }

    /**
     * Impact particles play at the entity's feet even for non-living entities. Only living targets
     * that pass canAffect get the freeze, and only parasites continue into the streak logic. The
     * source, if given, is passed on for saturation and advancement credit.
     */
    static void machineGunHit(Entity entity, @Nullable Entity source) {
        if (entity.level() instanceof ServerLevel level) machineGunImpact(level, entity.position(), false);
        if (!(entity instanceof LivingEntity target) || !canAffect(target)) return;

        // Math.max never shortens an existing freeze; a hit only raises frozen ticks up to the
        // value CryogenicInsulation returns for a base of 70.
        target.setTicksFrozen(Math.max(target.getTicksFrozen(), CryogenicInsulation.protectedFrozenTicks(target, 70)));
        if (!isParasite(target)) return;

        long now = target.level().getGameTime();
        long lastHit = target.getPersistentData().getLong(MG_LAST_HIT);
        // Hits more than 100 ticks apart restart the streak. Example: last hit at 1000 and now
        // 1080 continues the count, while now at 1101 starts again from 1.
        int hits = now - lastHit > 100L ? 0 : target.getPersistentData().getInt(MG_HITS);
        hits++;
        target.getPersistentData().putLong(MG_LAST_HIT, now);
        target.getPersistentData().putInt(MG_HITS, hits);

        // The saturation before the add lets saturationFeedback detect whether this hit crossed a
        // 25-point stage boundary.
        double before = CryogenicSaturationManager.saturation(target);
        CryogenicSaturationManager.add(target, 25D, source);
        hurtWithCold(target, 1.5F);
        saturationFeedback(target, before);

        // The fourth hit in a streak resets the counter to 0, so the next pop needs four more
        // hits; the pop is centered at mid-body height.
        if (hits < 4) return;
        target.getPersistentData().putInt(MG_HITS, 0);
        if (target.level() instanceof ServerLevel level) machineGunImpact(level, target.position().add(0D, target.getBbHeight() * .5D, 0D), true);
        applyFrostbite(target, 160, 0);
        triggerFrostbiteAdvancement(source, target.level(), target.position());
        hurtWithCold(target, 4F);
    }

    static void armorPiercingHit(Entity entity) {
        armorPiercingHit(entity, null);
    }

    /**
     * Armor-piercing hits play their visuals at mid-height and freeze harder than machine-gun hits
     * (base 180 ticks). Parasites take 100 saturation, 200 ticks of frostbite and 12 cold damage
     * in one hit, with no streak; other living targets take only 3 cold damage.
     */
    static void armorPiercingHit(Entity entity, @Nullable Entity source) {
        if (entity.level() instanceof ServerLevel level) armorPiercingImpact(level, entity.position().add(0D, entity.getBbHeight() * .5D, 0D));
        if (!(entity instanceof LivingEntity target) || !canAffect(target)) return;

        target.setTicksFrozen(Math.max(target.getTicksFrozen(), CryogenicInsulation.protectedFrozenTicks(target, 180)));
        if (isParasite(target)) {
            CryogenicSaturationManager.add(target, 100D, source);
            applyFrostbite(target, 200, 0);
            triggerFrostbiteAdvancement(source, target.level(), target.position());
            hurtWithCold(target, 12F);
        } else {
            hurtWithCold(target, 3F);
        }
    }

    static void flakBurst(ServerLevel level, Position position) {
        flakBurst(level, position, null);
    }

    /**
     * Converts terrain within 3 blocks, freezing lava but not shattering fresh blocks, then hits
     * every living entity within 6 blocks with effects scaled by distance. Worked example at
     * distance 3: falloff is 1 - 0.65 * 3 / 6 = 0.675, giving a base freeze of 108 ticks, 43.875
     * saturation, and 4.725 damage on a parasite or 2.7 on anything else.
     */
    static void flakBurst(ServerLevel level, Position position, @Nullable Entity source) {
        Vec3 center = new Vec3(position.x(), position.y(), position.z());
        double radius = 6D;
        affectTerrain(level, BlockPos.containing(center), 3, false, true);

        boolean appliedFrostbite = false;
        // The box query returns a cube, so corners farther than the radius are filtered by the
        // distance check below.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius))) {
            double distance = target.position().distanceTo(center);
            if (distance > radius || !canAffect(target)) continue;
            // Falloff is linear, from 1 at the center down to 0.35 at the edge, so targets at the
            // rim still receive about a third of the effect.
            double falloff = 1D - .65D * distance / radius;
            target.setTicksFrozen(Math.max(target.getTicksFrozen(), CryogenicInsulation.protectedFrozenTicks(target, (int) Math.round(160D * falloff))));
            if (isParasite(target)) {
                CryogenicSaturationManager.add(target, 65D * falloff, source);
                // Frostbite duration is not scaled by falloff; every parasite in range gets 240
                // ticks.
                applyFrostbite(target, 240, 0);
                appliedFrostbite = true;
                hurtWithCold(target, (float) (7F * falloff));
            } else {
                hurtWithCold(target, (float) (4F * falloff));
            }
        }

        // Snowflakes and clouds are always sent; only the heavier effects below depend on the
        // visual config flag.
        level.sendParticles(ParticleTypes.SNOWFLAKE, center.x, center.y, center.z, 110, 3.2D, 2.4D, 3.2D, .14D);
        level.sendParticles(ParticleTypes.CLOUD, center.x, center.y, center.z, 38, 2.8D, 1.6D, 2.8D, .035D);
        if (FreezeConfig.AUTOCANNON_VISUAL_EFFECTS.get()) {
            level.sendParticles(ParticleTypes.FLASH, center.x, center.y, center.z, 1, .08D, .08D, .08D, 0D);
            level.sendParticles(ParticleTypes.GUST_EMITTER_SMALL, center.x, center.y, center.z, 1, 0D, 0D, 0D, 0D);
            level.sendParticles(ICE_SHARD, center.x, center.y, center.z, 56, 2.6D, 2D, 2.6D, .2D);
            level.sendParticles(CYAN_GLOW, center.x, center.y, center.z, 72, 2.8D, 2.1D, 2.8D, .15D);
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, center.x, center.y, center.z, 18, 2D, 1.6D, 2D, .08D);
            spawnRings(level, center, 2D, 4D, radius);
            playImpactSounds(level, center, 1.6F, .76F);
            pulsePlayers(level, center, 34D, 55, .18F, .75F, .08F);
        }
        // The advancement fires at most once per burst, and only if at least one parasite received
        // frostbite.
        if (appliedFrostbite) triggerFrostbiteAdvancement(source, level, center);
    }

    /**
     * Radius 0 limits conversion to the hit block itself, with no fresh-block shattering and no
     * lava freezing.
     */
    static void machineGunBlockImpact(ServerLevel level, BlockPos hitPos, Vec3 center) {
        affectTerrain(level, hitPos, 0, false, false);
        machineGunImpact(level, center, false);
    }

    /**
     * With radius 1, the sphere test keeps the hit block and its six face neighbours; lava there
     * becomes obsidian or stone.
     */
    static void armorPiercingBlockImpact(ServerLevel level, BlockPos hitPos, Vec3 center) {
        affectTerrain(level, hitPos, 1, true, true);
        armorPiercingImpact(level, center);
    }

    /**
     * Visits every block in a cube around the center and keeps only those within a sphere. Each
     * kept block is replaced by the state from FreezeShellProjectile.lightCleanupState, or, when
     * that gives null and freezeLava is set, lava is hardened instead. Particles and a glass sound
     * play once, and only if at least one block changed.
     */
    private static void affectTerrain(ServerLevel level, BlockPos center, int radius, boolean shatterFresh, boolean freezeLava) {
        boolean changed = false;
        int radiusSquared = radius * radius;
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -radius, -radius), center.offset(radius, radius, radius))) {
            // Squared distances avoid a square root; radius 3 keeps blocks whose squared offset is
            // at most 9.
            if (pos.distSqr(center) > radiusSquared) continue;
            BlockState current = level.getBlockState(pos);
            BlockState cleaned = FreezeShellProjectile.lightCleanupState(current, shatterFresh);
            if (cleaned == null && freezeLava && current.getFluidState().is(FluidTags.LAVA)) {
                // A lava source becomes obsidian; flowing lava becomes stone.
                cleaned = current.getFluidState().isSource() ? Blocks.OBSIDIAN.defaultBlockState() : Blocks.STONE.defaultBlockState();
            }
            // UPDATE_ALL notifies neighbours and sends the change to clients. Unchanged or failed
            // placements do not count as a change.
            if (cleaned != null && !cleaned.equals(current) && level.setBlock(pos, cleaned, Block.UPDATE_ALL)) changed = true;
        }
        if (changed) {
            // The effect scales with radius: radius 3 gives 38 shards spread 3.45 blocks and a
            // sound volume of 1.4.
            level.sendParticles(ICE_SHARD, center.getX() + .5D, center.getY() + .5D, center.getZ() + .5D, 14 + radius * 8, .45D + radius, .45D + radius, .45D + radius, .12D);
            level.playSound(null, center, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, .8F + radius * .2F, 1.15F);
        }
    }

    /**
     * Stages are saturation divided by 25 and truncated, and particles appear only when the stage
     * rises. Example: 70 to 95 moves from stage 2 to 3 and emits 10 snowflakes; from stage 4
     * upward, ice shards are used instead.
     */
    private static void saturationFeedback(LivingEntity target, double before) {
        double after = CryogenicSaturationManager.saturation(target);
        int beforeStage = (int) (before / 25D);
        int afterStage = (int) (after / 25D);
        if (afterStage <= beforeStage || !(target.level() instanceof ServerLevel level)) return;
        level.sendParticles(afterStage >= 4 ? ICE_SHARD : ParticleTypes.SNOWFLAKE, target.getX(), target.getY() + target.getBbHeight() * .55D, target.getZ(), 4 + afterStage * 2, .3D, .35D, .3D, .035D);
    }

    enum TrailType {
        MACHINE_GUN,
        ARMOR_PIERCING,
        FLAK
    }

    /**
     * Draws one tick of trail particles when trails are enabled, skipping the first tick.
     * Machine-gun and flak trails draw only on even ticks, while armor-piercing trails draw every
     * tick with alternating colours. The modulo checks add sparser secondary particles.
     */
    static void projectileTrail(ServerLevel level, Vec3 position, TrailType type, int tickCount) {
        if (!FreezeConfig.AUTOCANNON_TRAILS.get() || tickCount <= 1) return;
        switch (type) {
            case MACHINE_GUN -> {
                // This return leaves the whole method on odd ticks, not just the switch.
                if ((tickCount & 1) != 0) return;
                level.sendParticles(CYAN_GLOW, position.x, position.y, position.z, 1, .035D, .035D, .035D, 0D);
                if (tickCount % 4 == 0) level.sendParticles(ParticleTypes.SNOWFLAKE, position.x, position.y, position.z, 1, .04D, .04D, .04D, .005D);
            }
            case ARMOR_PIERCING -> {
                level.sendParticles((tickCount & 1) == 0 ? PALE_FROST : DEEP_CRYO, position.x, position.y, position.z, 2, .07D, .07D, .07D, .008D);
                if (tickCount % 3 == 0) level.sendParticles(ParticleTypes.SNOWFLAKE, position.x, position.y, position.z, 2, .08D, .08D, .08D, .012D);
            }
            case FLAK -> {
                if ((tickCount & 1) != 0) return;
                level.sendParticles(CYAN_GLOW, position.x, position.y, position.z, 2, .11D, .11D, .11D, .012D);
                level.sendParticles(ParticleTypes.SNOWFLAKE, position.x, position.y, position.z, 2, .13D, .13D, .13D, .018D);
                if (tickCount % 4 == 0) level.sendParticles(ParticleTypes.CLOUD, position.x, position.y, position.z, 1, .08D, .08D, .08D, .005D);
            }
        }
    }

    /**
     * A frost pop triples the particle counts and spread, and adds a gust, two rings, sounds and a
     * small player pulse. Plain hits send only particles.
     */
    private static void machineGunImpact(ServerLevel level, Vec3 center, boolean frostPop) {
        if (!FreezeConfig.AUTOCANNON_VISUAL_EFFECTS.get()) return;
        int multiplier = frostPop ? 3 : 1;
        level.sendParticles(CYAN_GLOW, center.x, center.y, center.z, 4 * multiplier, .3D * multiplier, .3D * multiplier, .3D * multiplier, .06D);
        level.sendParticles(ParticleTypes.SNOWFLAKE, center.x, center.y, center.z, 3 * multiplier, .25D * multiplier, .25D * multiplier, .25D * multiplier, .05D);
        level.sendParticles(ICE_SHARD, center.x, center.y, center.z, 2 * multiplier, .2D * multiplier, .2D * multiplier, .2D * multiplier, .09D);
        if (frostPop) {
            level.sendParticles(ParticleTypes.GUST_EMITTER_SMALL, center.x, center.y, center.z, 1, 0D, 0D, 0D, 0D);
            spawnRings(level, center, 1D, 2D);
            playImpactSounds(level, center, .65F, 1.28F);
            pulsePlayers(level, center, 14D, 18, .07F, .22F, .025F);
        }
    }

    /**
     * A fixed heavy burst with three rings and a pulse reaching 24 blocks; the caller's center is
     * already raised to mid-height or the block impact point.
     */
    private static void armorPiercingImpact(ServerLevel level, Vec3 center) {
        if (!FreezeConfig.AUTOCANNON_VISUAL_EFFECTS.get()) return;
        level.sendParticles(ParticleTypes.GUST_EMITTER_SMALL, center.x, center.y, center.z, 1, 0D, 0D, 0D, 0D);
        level.sendParticles(PALE_FROST, center.x, center.y, center.z, 28, 1.15D, .95D, 1.15D, .12D);
        level.sendParticles(DEEP_CRYO, center.x, center.y, center.z, 18, .9D, .75D, .9D, .11D);
        level.sendParticles(ICE_SHARD, center.x, center.y, center.z, 22, 1D, .9D, 1D, .16D);
        level.sendParticles(ParticleTypes.SNOWFLAKE, center.x, center.y, center.z, 30, 1.3D, 1.1D, 1.3D, .1D);
        spawnRings(level, center, 1.4D, 2.8D, 4.2D);
        playImpactSounds(level, center, 1F, .92F);
        pulsePlayers(level, center, 24D, 34, .12F, .46F, .05F);
    }

    /**
     * Each ring uses max(12, ceil(r * 7)) points, so radius 1 gets 12, radius 2 gets 14 and radius
     * 6 gets 42. Each ring is rotated by 0.22 radians times its index so that points do not line
     * up. Y wobbles three times around the circle by up to 0.18. Rings alternate colours, and
     * every third point of the outermost ring also gets a snowflake.
     */
    private static void spawnRings(ServerLevel level, Vec3 center, double... radii) {
        for (int ring = 0; ring < radii.length; ring++) {
            double radius = radii[ring];
            int points = Math.max(12, Mth.ceil(radius * 7D));
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2D * i / points + ring * .22D;
                double x = center.x + Math.cos(angle) * radius;
                double z = center.z + Math.sin(angle) * radius;
                double y = center.y + Math.sin(angle * 3D) * .18D;
                level.sendParticles((ring & 1) == 0 ? CYAN_GLOW : PALE_FROST, x, y, z, 1, .04D, .08D, .04D, 0D);
                if (ring == radii.length - 1 && i % 3 == 0) level.sendParticles(ParticleTypes.SNOWFLAKE, x, y + .15D, z, 1, .08D, .12D, .08D, .015D);
            }
        }
    }

    /**
     * The second sound is 70% as loud, with pitch lowered by 0.18 but never below 0.55.
     */
    private static void playImpactSounds(ServerLevel level, Vec3 center, float volume, float pitch) {
        BlockPos pos = BlockPos.containing(center);
        level.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, volume, pitch);
        level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, volume * .7F, Math.max(.55F, pitch - .18F));
    }

    /**
     * Exposure falls linearly with distance but is clamped to at least 0.18, so players near the
     * rim still feel something. The delay grows by 1 for every 18 blocks. Example with reach 34,
     * duration 55 and insulation 1: a player 17 blocks away gets exposure 0.5, delay 0 and a
     * 28-tick cold screen, with a minimum of 4.
     */
    private static void pulsePlayers(ServerLevel level, Vec3 center, double reach, int duration, float screenStrength, float shakeMagnitude, float jitter) {
        for (ServerPlayer player : level.players()) {
            double distance = player.position().distanceTo(center);
            if (distance > reach) continue;
            float exposure = (float) Mth.clamp(1D - distance / reach, .18D, 1D);
            int delay = Mth.floor(distance / 18D);
            if (FreezeConfig.COLD_SCREEN_PULSE.get()) {
                float insulation = CryogenicInsulation.screenMultiplier(player);
                PacketDistributor.sendToPlayer(player, new ColdScreenPayload(delay, Math.max(4, Math.round(duration * exposure * insulation)), screenStrength * exposure * insulation));
            }
            // Callers can pass a shake magnitude of 0 to send the cold screen without any shake.
            if (FreezeConfig.SCREEN_SHAKE.get() && shakeMagnitude > 0F) {
                ScreenShakeEffect shake = new ScreenShakeEffect(delay, shakeMagnitude * exposure, jitter * exposure, center.x, center.y, center.z);
                RPLNetwork.sendToClientPlayer(new ClientboundShakeScreenPacket(shake), player);
            }
        }
    }

    /**
     * Creative and spectator players are always excluded; parasites are always affected, and other
     * entities only when the config allows it.
     */
    private static boolean canAffect(LivingEntity target) {
        if (target instanceof Player player && (player.isCreative() || player.isSpectator())) return false;
        return isParasite(target) || FreezeConfig.AUTOCANNON_AFFECT_NON_SPORE.get();
    }

    private static boolean isParasite(LivingEntity target) {
        return target.getType().is(EntityTypeTags.FREEZE_HURTS_EXTRA_TYPES);
    }

    private static void applyFrostbite(LivingEntity target, int duration, int amplifier) {
        // Keeps the longer duration and higher amplifier of any frostbite already active.
        MobEffectInstance existing = target.getEffect(Seffects.FROSTBITE);
        int finalDuration = existing == null ? duration : Math.max(duration, existing.getDuration());
        int finalAmplifier = existing == null ? amplifier : Math.max(amplifier, existing.getAmplifier());
        target.addEffect(new MobEffectInstance(Seffects.FROSTBITE, finalDuration, finalAmplifier));
    }

    private static void hurtWithCold(LivingEntity target, float amount) {
        // The base amount is scaled by the config multiplier and the target's insulation. Example:
        // 4 * 1.5 * 0.5 = 3. A result of zero or less deals no damage, so a multiplier of 0
        // disables cold damage.
        float scaled = (float) (amount * FreezeConfig.AUTOCANNON_COLD_MULTIPLIER.get()) * CryogenicInsulation.damageMultiplier(target);
        if (scaled > 0F) {
            target.hurt(target.damageSources().freeze(), scaled);
        }
    }

    // Credits the source if it is a player; otherwise the nearest non-spectator player within 64 blocks.
    private static void triggerFrostbiteAdvancement(@Nullable Entity source, Level level, Vec3 position) {
        ServerPlayer player = null;
        if (source instanceof ServerPlayer serverPlayer) {
            player = serverPlayer;
        } else {
            Player nearest = level.getNearestPlayer(position.x, position.y, position.z, 64D, e -> e instanceof ServerPlayer sp && !sp.isSpectator());
            if (nearest instanceof ServerPlayer serverPlayer) player = serverPlayer;
        }
        if (player != null) SporeCannonsCriteria.FROSTBITE_APPLIED.get().trigger(player);
    }
}
