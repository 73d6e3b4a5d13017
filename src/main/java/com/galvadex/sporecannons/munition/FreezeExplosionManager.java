/*
 * Plays the server-side effects of a frost shell detonation: particles, sounds, screen shake and a
 * cold-screen overlay. trigger fires an opening burst at once and queues an ExplosionTask for that
 * level; onLevelTick then calls each queued task once per server tick until its lifetime runs out.
 * Radii, particle counts, delays and volumes all come from the tier's ordinal and its
 * entityRadius, snowfallTicks and screenEffectTicks values, and FreezeConfig flags switch parts on
 * or off. The per-level queue map is static state shared by trigger, the level tick handler and
 * the unload handler.
 */
package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.network.ColdScreenPayload;
import com.galvadex.sporecannons.registry.SporeCannonsSounds;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

import rbasamoyai.ritchiesprojectilelib.effects.screen_shake.ScreenShakeEffect;
import rbasamoyai.ritchiesprojectilelib.network.ClientboundShakeScreenPacket;
import rbasamoyai.ritchiesprojectilelib.network.RPLNetwork;

public final class FreezeExplosionManager {

    /**
     * Keyed weakly, but each queued task holds its level, so a level's queue is removed when it
     * unloads. Empty queues are removed in onLevelTick.
     */
    private static final Map<ServerLevel, ArrayDeque<ExplosionTask>> TASKS = new WeakHashMap<>();

    private static final BlockParticleOption ICE_SHARD = new BlockParticleOption(ParticleTypes.BLOCK,
            Blocks.PACKED_ICE.defaultBlockState());
    /**
     * The three dust options give RGB components from 0 to 1 plus a particle scale, and are reused
     * by the ring, crown, aurora and burst effects.
     */
    private static final DustParticleOptions CYAN_GLOW = new DustParticleOptions(new Vector3f(0.12F, 0.92F, 1.0F), 1.15F);
    private static final DustParticleOptions PALE_FROST = new DustParticleOptions(new Vector3f(0.72F, 0.96F, 1.0F), 1.45F);
    private static final DustParticleOptions DEEP_CRYO = new DustParticleOptions(new Vector3f(0.04F, 0.42F, 0.72F), 0.95F);

    /**
     * Static-only holder; the private constructor prevents instances.
     */
    private FreezeExplosionManager() {
    }

    /**
     * When explosion effects are off in config, nothing is queued and no burst plays. Otherwise
     * start() runs right away and the task is queued after it, so the first tick() call, at the
     * next level tick, sees age 1. Several blasts in one level share one queue and advance
     * independently.
     */
    public static void trigger(ServerLevel level, Vec3 center, FreezeShellTier tier) {
        if (!FreezeConfig.EXPLOSION_EFFECTS.get()) return;
        ExplosionTask task = new ExplosionTask(level, center, tier);
        task.start();
        TASKS.computeIfAbsent(level, ignored -> new ArrayDeque<>()).addLast(task);
    }

    public static void onLevelUnload(LevelEvent.Unload event) {
        TASKS.remove(event.getLevel());
    }

    /**
     * Client levels are ignored, so tasks only advance on the server thread that owns the level.
     */
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ArrayDeque<ExplosionTask> tasks = TASKS.get(level);
        if (tasks == null || tasks.isEmpty()) return;

        // The size is read before the loop, so each task present at the start is ticked exactly
        // once this tick. Tasks that return true are re-appended behind the rest and keep their
        // order; finished tasks are dropped.
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            ExplosionTask task = tasks.removeFirst();
            if (task.tick()) {
                tasks.addLast(task);
            }
        }

        // Removing the drained queue keeps levels with no active blasts out of the map until
        // trigger adds a new queue.
        if (tasks.isEmpty()) {
            TASKS.remove(level);
        }
    }

    /**
     * Holds one blast's fixed parameters and its tick counter. start() must run once before the
     * first tick(), and tick() returns false once the task should be dropped.
     */
    private static final class ExplosionTask {
        private final ServerLevel level;
        private final Vec3 center;
        private final FreezeShellTier tier;
        private final int effectTicks;
        private final int waveTicks;
        private int age;

        private ExplosionTask(ServerLevel level, Vec3 center, FreezeShellTier tier) {
            this.level = level;
            this.center = center;
            this.tier = tier;
            // Lifetime in ticks. It is at least 28 + 10 × ordinal, which outlasts every delayed
            // ring: for ordinal 5 the third ring ends at age 70, under 78. A longer snowfallTicks
            // extends it to keep local weather running.
            this.effectTicks = Math.max(28 + tier.ordinal() * 10, tier.snowfallTicks());
            // Duration of each shockwave ring in ticks: 10 for ordinal 0 up to 60 for ordinal 5.
            this.waveTicks = 10 + tier.ordinal() * 10;
        }

        private void start() {
            int power = tier.ordinal();
            // Snowflake burst count grows by 22 per ordinal, e.g. 28 at ordinal 0 and 138 at
            // ordinal 5. sendParticles takes a count, x/y/z spread and a speed.
            int burst = 28 + power * 22;
            level.sendParticles(ParticleTypes.FLASH, center.x, center.y, center.z, 1 + power / 2, 0.15, 0.15, 0.15, 0.0);
            level.sendParticles(ParticleTypes.SNOWFLAKE, center.x, center.y, center.z, burst, 1.5 + power, 1.0 + power * 0.5, 1.5 + power, 0.12 + power * 0.015);
            level.sendParticles(ICE_SHARD, center.x, center.y, center.z, 18 + power * 14, 1.2 + power * 0.45, 0.8 + power * 0.25, 1.2 + power * 0.45, 0.18 + power * 0.02);
            level.sendParticles(CYAN_GLOW, center.x, center.y + 0.5, center.z, 22 + power * 18, 1.0 + power * 0.5, 0.8 + power * 0.25, 1.0 + power * 0.5, 0.08 + power * 0.012);
            if (power >= 1) level.sendParticles(ParticleTypes.GUST_EMITTER_SMALL, center.x, center.y + 0.25, center.z, 1, 0.0, 0.0, 0.0, 0.0);
            if (power >= 3) level.sendParticles(ParticleTypes.GUST_EMITTER_LARGE, center.x, center.y + 0.5, center.z, 1, 0.0, 0.0, 0.0, 0.0);

            float volume = 4.0F + power * 2.4F;
            // Passing null as the player makes every nearby client hear the sound. Glass and
            // beacon volumes are capped at 8 and 10, and the pitches drop as the ordinal rises.
            level.playSound(null, BlockPos.containing(center), SporeCannonsSounds.FREEZE_SHELL_DETONATIONS.get(tier).get(), SoundSource.BLOCKS, volume, 1.0F);
            level.playSound(null, BlockPos.containing(center), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, volume, 0.9F - power * 0.065F);
            level.playSound(null, BlockPos.containing(center), SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, Math.min(8.0F, volume * 0.65F), 1.3F - power * 0.08F);
            if (power >= 2) level.playSound(null, BlockPos.containing(center), SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, Math.min(10.0F, volume * 0.75F), 0.78F - power * 0.045F);
            // Screen shake and the cold-screen pulse are sent only once, at detonation; tick()
            // does not resend them.
            sendScreenShake();
            sendColdScreenEffect();
        }

        private boolean tick() {
            // age is incremented first, so a task runs ticks 1 to effectTicks and returns false on
            // the tick where age equals effectTicks.
            age++;
            int power = tier.ordinal();

            // The primary ring runs from age 1 to waveTicks. Ordinal 3 and up add a second ring 5
            // ticks later at 78% size, and ordinal 5 adds a third 10 ticks later at 58%. Each ring
            // is passed its own age, so every ring's progress stays within 0 to 1.
            if (age <= waveTicks) {
                spawnShockwave(age, 0, 1.0);
                spawnPlayerShockFront(age, 1.0, 0);
            }
            if (power >= 3 && age > 5 && age - 5 <= waveTicks) {
                spawnShockwave(age - 5, 1, 0.78);
                spawnPlayerShockFront(age - 5, 0.78, 1);
            }
            if (power >= 5 && age > 10 && age - 10 <= waveTicks) {
                spawnShockwave(age - 10, 2, 0.58);
                spawnPlayerShockFront(age - 10, 0.58, 2);
            }

            // Weather runs every third tick for the whole lifetime. The crown, column and aurora
            // stop at ordinal-dependent ages; e.g. for ordinal 3 the crown runs to age 27 on even
            // ticks.
            if (age % 3 == 0 && FreezeConfig.LOCAL_SNOWFALL.get()) spawnLocalWeather();
            if (age <= 18 + power * 3 && age % 2 == 0) spawnImpactCrown();
            if (power >= 3 && age <= 20 + power * 3 && age % 2 == 0) spawnCryoColumn();
            if (power >= 3 && age <= 50 + power * 8 && age % 4 == 0) spawnAuroraCurtain();
            if (power >= 4 && age <= 8) {
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, center.x, center.y + 0.5, center.z, 12 + power * 4, 2.0 + power, 1.5 + power * 0.4, 2.0 + power, 0.12);
            }
            // For ordinal 4 and up, the reverse-portal pull during ages 1 to 8 leads into this
            // one-time second burst at age 9.
            if (power >= 4 && age == 9) spawnSecondaryBurst();
            // Called every tick because each distant player's sound is due on a different tick,
            // chosen by distance.
            if (FreezeConfig.DELAYED_AUDIO.get()) playDelayedAudio();
            return age < effectTicks;
        }

        private void spawnShockwave(int ringAge, int ringIndex, double scale) {
            int power = tier.ordinal();
            // Quadratic ease-out makes the ring spread fast at first and slow down: progress 0.5
            // gives eased 0.75, i.e. three quarters of entityRadius × scale. The 0.75 floor keeps
            // the first ring points off the centre.
            double progress = (double) ringAge / waveTicks;
            double eased = 1.0 - Math.pow(1.0 - progress, 2.0);
            double radius = Math.max(0.75, tier.entityRadius() * eased * scale);
            // Point count is clamped to 24 to 104: ordinal 0 gives 30, ordinal 5 primary ring
            // gives 100, ordinal 3 second ring gives 64.
            int points = Math.max(24, Math.min(104, 30 + power * 14 - ringIndex * 8));
            double rotation = ringAge * (0.17 + power * 0.011) + ringIndex * 0.31;
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2.0 * i / points + rotation;
                double x = center.x + Math.cos(angle) * radius;
                double z = center.z + Math.sin(angle) * radius;
                BlockPos pos = BlockPos.containing(x, center.y, z);
                // Points over unloaded chunks are skipped, so large rings only draw where chunks
                // are loaded.
                if (!level.hasChunkAt(pos)) continue;

                // The angle × 3 term makes the ring ripple up and down three times around its
                // circle, and the ringAge term moves the ripple along as the ring grows.
                double y = center.y + 0.3 + Math.sin(angle * 3.0 + ringAge * 0.25) * (0.2 + power * 0.05);
                level.sendParticles(ParticleTypes.SNOWFLAKE, x, y, z, 3, 0.35, 0.18 + power * 0.05, 0.35, 0.035);
                level.sendParticles(ringIndex == 0 ? CYAN_GLOW : PALE_FROST, x, y + 0.15, z, 1, 0.12, 0.18, 0.12, 0.01);
                if (power >= 1 && (i & 1) == 0) {
                    level.sendParticles(ParticleTypes.CLOUD, x, y - 0.15, z, 2, 0.55, 0.16, 0.55, 0.008);
                }
                if (power >= 2 && i % 4 == 0 && ringIndex == 0) {
                    level.sendParticles(ICE_SHARD, x, y + 0.2, z, 3, 0.35, 0.65, 0.35, 0.1);
                }
            }
        }

        private void spawnPlayerShockFront(int ringAge, double scale, int ringIndex) {
            int power = tier.ordinal();
            double progress = (double) ringAge / waveTicks;
            double eased = 1.0 - Math.pow(1.0 - progress, 2.0);
            // Uses the same easing as spawnShockwave but with no minimum radius, so the front
            // matches the ring it follows.
            double radius = tier.entityRadius() * eased * scale;
            double width = 4.0 + power * 1.25;
            for (ServerPlayer player : level.players()) {
                double distance = player.position().distanceTo(center);
                // A player gets the burst only while within width of the front, e.g. within 6.5
                // blocks at ordinal 2. The check runs every tick, so a player keeps getting
                // particles while the front passes over them.
                if (Math.abs(distance - radius) > width) continue;
                int density = 10 + power * 5 - ringIndex * 2;
                double spread = 2.8 + power * 0.65;
                level.sendParticles(ParticleTypes.GUST, player.getX(), player.getY() + 0.6, player.getZ(), 2 + power / 2, spread, 1.2, spread, 0.12);
                level.sendParticles(ParticleTypes.SNOWFLAKE, player.getX(), player.getY() + 1.5, player.getZ(), density, spread, 1.9 + power * 0.25, spread, 0.11);
                level.sendParticles(ringIndex == 0 ? CYAN_GLOW : PALE_FROST, player.getX(), player.getY() + 0.9, player.getZ(), Math.max(6, density / 2), spread, 1.4, spread, 0.05);
                level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.25, player.getZ(), 5 + power * 2, spread, 0.7, spread, 0.035);
                if (power >= 3) {
                    level.sendParticles(ICE_SHARD, player.getX(), player.getY() + 0.8, player.getZ(), 5 + power * 2, spread * 0.75, 1.5, spread * 0.75, 0.12);
                }
            }
        }

        private void spawnImpactCrown() {
            int power = tier.ordinal();
            // The radius grows linearly with age: ordinal 0 at age 2 gives 2.2 + 2 × 0.08 = 2.36
            // blocks.
            double radius = 2.2 + power * 0.85 + age * (0.08 + power * 0.015);
            int points = 12 + power * 4;
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2.0 * i / points + age * 0.19;
                double x = center.x + Math.cos(angle) * radius;
                double z = center.z + Math.sin(angle) * radius;
                double y = center.y + 0.5 + Math.sin(angle * 2.0 + age * 0.3) * (1.0 + power * 0.25);
                level.sendParticles((i & 1) == 0 ? CYAN_GLOW : DEEP_CRYO, x, y, z, 1, 0.08, 0.15, 0.08, 0.015);
                if (power >= 2 && i % 4 == 0) {
                    level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y, z, 1, 0.08, 0.16, 0.08, 0.015);
                }
            }
        }

        private void spawnAuroraCurtain() {
            int power = tier.ordinal();
            for (ServerPlayer player : level.players()) {
                // Only players within 24 blocks beyond entityRadius see the aurora, and it is
                // spawned at their own position, not at the blast.
                if (player.position().distanceTo(center) > tier.entityRadius() + 24.0) continue;
                double spread = 3.5 + power * 0.7;
                double height = 4.0 + power * 0.8;
                level.sendParticles(CYAN_GLOW, player.getX(), player.getY() + height, player.getZ(), 4 + power, spread, 1.5, spread, 0.025);
                level.sendParticles(DEEP_CRYO, player.getX(), player.getY() + height * 0.72, player.getZ(), 3 + power, spread * 0.8, 1.8, spread * 0.8, 0.018);
                if (power >= 4) {
                    level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + height, player.getZ(), 2 + power / 2, spread, 1.4, spread, 0.02);
                }
            }
        }

        private void spawnLocalWeather() {
            int power = tier.ordinal();
            // Same easing as the rings, but progress is capped at 1 because weather keeps running
            // after waveTicks; from then on waveRadius equals entityRadius.
            double waveRadius = tier.entityRadius() * (1.0 - Math.pow(1.0 - Math.min(1.0, (double) age / waveTicks), 2.0));
            for (ServerPlayer player : level.players()) {
                double distance = player.position().distanceTo(center);
                if (distance > tier.entityRadius() + 16.0) continue;
                // Weather reaches a player only after the front comes within 14 blocks of them, so
                // distant players get snow later than those close to the blast.
                if (waveRadius + 14.0 < distance) continue;
                // e.g. ordinal 2 with intensity 1.0 gives round(21.0) = 21 flakes.
                int flakes = (int) Math.round((11 + power * 5) * FreezeConfig.SNOWFALL_INTENSITY.get());
                boolean outdoors = level.canSeeSky(player.blockPosition().above());
                // Branch order decides the look: underwater first, then a dimension flagged
                // ultraWarm, then the End, then sky visibility from the block above the player's
                // feet. Only the last two branches depend on being outdoors.
                if (player.isUnderWater()) {
                    level.sendParticles(ParticleTypes.BUBBLE, player.getX(), player.getY() + 0.8, player.getZ(), Math.max(4, flakes), 3.5 + power, 1.7, 3.5 + power, 0.08);
                    level.sendParticles(ParticleTypes.BUBBLE_POP, player.getX(), player.getY() + 0.8, player.getZ(), Math.max(2, flakes / 2), 3.0 + power, 1.5, 3.0 + power, 0.05);
                } else if (level.dimensionType().ultraWarm()) {
                    level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.7, player.getZ(), Math.max(2, flakes / 2), 4.0 + power, 2.0, 4.0 + power, 0.025);
                } else if (level.dimension() == Level.END) {
                    level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 2.0, player.getZ(), Math.max(3, flakes / 2), 4.0 + power, 2.2, 4.0 + power, 0.025);
                    level.sendParticles(ParticleTypes.SNOWFLAKE, player.getX(), player.getY() + 3.0, player.getZ(), Math.max(3, flakes / 2), 4.0 + power, 2.0, 4.0 + power, 0.025);
                } else if (outdoors) {
                    level.sendParticles(ParticleTypes.SNOWFLAKE, player.getX(), player.getY() + 4.0 + power * 0.4, player.getZ(), flakes, 4.0 + power, 2.5 + power * 0.35, 4.0 + power, 0.035);
                } else {
                    level.sendParticles(ICE_SHARD, player.getX(), player.getY() + 1.0, player.getZ(), Math.max(2, flakes / 3), 3.0 + power * 0.5, 1.3, 3.0 + power * 0.5, 0.025);
                }
                // Extra low cloud is added indoors at any ordinal, and everywhere from ordinal 2.
                if (power >= 2 || !outdoors) {
                    level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.5, player.getZ(), 3 + power, 3.5 + power, 1.1, 3.5 + power, 0.008);
                }
            }
        }

        private void spawnCryoColumn() {
            int power = tier.ordinal();
            double height = 12.0 + power * 8.0;
            // Each call picks a random height within the column (12 + 8 × ordinal blocks above the
            // centre), so over time the column fills out.
            double y = center.y + level.random.nextDouble() * height;
            level.sendParticles(ParticleTypes.END_ROD, center.x, y, center.z, 3 + power, 0.8 + power * 0.35, 1.8, 0.8 + power * 0.35, 0.03);
            level.sendParticles(CYAN_GLOW, center.x, y, center.z, 5 + power * 2, 1.0 + power * 0.4, 2.2, 1.0 + power * 0.4, 0.035);
            level.sendParticles(ParticleTypes.SNOWFLAKE, center.x, y, center.z, 5 + power * 2, 1.4 + power * 0.45, 1.5, 1.4 + power * 0.45, 0.04);
        }

        private void spawnSecondaryBurst() {
            int power = tier.ordinal();
            level.sendParticles(ParticleTypes.FLASH, center.x, center.y + 0.5, center.z, 2, 0.4, 0.4, 0.4, 0.0);
            level.sendParticles(ICE_SHARD, center.x, center.y + 0.5, center.z, 70 + power * 20, 3.0 + power, 2.0 + power * 0.5, 3.0 + power, 0.24);
            level.sendParticles(ParticleTypes.GUST_EMITTER_LARGE, center.x, center.y + 0.5, center.z, 1, 0.0, 0.0, 0.0, 0.0);
            level.sendParticles(ParticleTypes.SONIC_BOOM, center.x, center.y + 1.0, center.z, 1, 0.0, 0.0, 0.0, 0.0);
            level.sendParticles(CYAN_GLOW, center.x, center.y + 0.8, center.z, 80 + power * 24, 4.0 + power, 2.5 + power * 0.6, 4.0 + power, 0.18);
            // Pitch falls by 0.05 per ordinal above 4: 0.55 at ordinal 4, 0.50 at ordinal 5.
            level.playSound(null, BlockPos.containing(center), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 8.0F + power, 0.55F - (power - 4) * 0.05F);
        }

        private void playDelayedAudio() {
            double reach = tier.entityRadius() + 192.0;
            int power = tier.ordinal();
            for (ServerPlayer player : level.players()) {
                double distance = player.position().distanceTo(center);
                // Players within 24 blocks are skipped here because they already heard the sounds
                // played at the blast in start().
                if (distance <= 24.0 || distance > reach) continue;
                // The sound reaches distant players after a delay of roughly one tick per 17 blocks
                int arrival = Math.max(1, Mth.floor(distance / 17.0));
                // Each player is served on one tick only, when age equals their arrival tick; a
                // player at 100 blocks hears it at age 5. Distance is read again every tick.
                if (age != arrival) continue;

                // Volume falls linearly to zero at reach but is held at 12% or more, so every
                // player in range hears something.
                float falloff = (float) Mth.clamp(1.0 - distance / reach, 0.12, 1.0);
                float volume = (2.2F + power * 0.85F) * falloff;
                float pitch = 0.96F - power * 0.055F;
                player.playNotifySound(SporeCannonsSounds.FREEZE_SHELL_DETONATIONS.get(tier).get(), SoundSource.BLOCKS, volume, pitch);
                player.playNotifySound(SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, volume * 0.72F, Math.max(0.5F, pitch - 0.18F));
                if (player.isUnderWater()) {
                    player.playNotifySound(SoundEvents.BUBBLE_COLUMN_UPWARDS_INSIDE, SoundSource.AMBIENT, volume * 0.45F, 0.65F);
                } else if (level.dimensionType().ultraWarm()) {
                    player.playNotifySound(SoundEvents.FIRE_EXTINGUISH, SoundSource.AMBIENT, volume * 0.55F, 0.7F);
                } else if (level.dimension() == Level.END) {
                    player.playNotifySound(SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.AMBIENT, volume * 0.45F, 0.6F);
                } else if (!level.canSeeSky(player.blockPosition().above())) {
                    player.playNotifySound(SoundEvents.GLASS_BREAK, SoundSource.AMBIENT, volume * 0.35F, 0.55F);
                }
            }
        }

        private void sendScreenShake() {
            if (!FreezeConfig.SCREEN_SHAKE.get()) return;
            int power = tier.ordinal();
            double reach = tier.entityRadius() + 48.0;
            for (ServerPlayer player : level.players()) {
                double distance = player.position().distanceTo(center);
                if (distance > reach) continue;
                // Exposure falls linearly to the edge of reach but has a floor of 0.12. At ordinal
                // 2 and full exposure the magnitude is 0.9 + 1.16 = 2.06.
                float exposure = (float) Mth.clamp(1.0 - distance / reach, 0.12, 1.0);
                float magnitude = (0.9F + power * 0.58F) * exposure;
                float jitter = (0.12F + power * 0.035F) * exposure;
                // Shake is delayed by distance: at ordinal 2 the divisor is 13, so a player 39
                // blocks away shakes 3 ticks late.
                int delay = Mth.floor(distance / (10.0 + power * 1.5));
                ScreenShakeEffect shake = new ScreenShakeEffect(delay, magnitude, jitter, center.x, center.y, center.z);
                RPLNetwork.sendToClientPlayer(new ClientboundShakeScreenPacket(shake), player);
            }
        }

        private void sendColdScreenEffect() {
            if (!FreezeConfig.COLD_SCREEN_PULSE.get()) return;
            // Base strength is indexed by ordinal, so tiers are limited to ordinals 0 to 5.
            float[] baseIntensity = new float[]{0.12F, 0.16F, 0.22F, 0.28F, 0.36F, 0.45F};
            double reach = tier.entityRadius() + 48.0;
            // A dot product above cos 80° (about 0.17) means the blast is within 80° of the look
            // direction; at cos 15° (about 0.97) or above, gaze counts as full.
            double minimumDot = Math.cos(Math.toRadians(80.0));
            double fullDot = Math.cos(Math.toRadians(15.0));
            for (ServerPlayer player : level.players()) {
                Vec3 fromEye = center.subtract(player.getEyePosition());
                double distance = fromEye.length();
                // Players almost exactly at the blast are skipped because dividing by a near-zero
                // distance could not give a direction.
                if (distance < 0.001D || distance > reach) continue;
                // Only players looking towards the blast get the effect, scaled by how directly they look
                double dot = player.getLookAngle().normalize().dot(fromEye.scale(1.0D / distance));
                if (dot <= minimumDot) continue;
                // Gaze rises linearly from 0 at the 80° cone edge to 1 at the 15° cone.
                double gaze = Mth.clamp((dot - minimumDot) / (fullDot - minimumDot), 0.0D, 1.0D);
                // Distance only cuts exposure down to 0.2 at reach, so gaze and cover matter more
                // than range.
                double distanceExposure = Mth.clamp(1.0D - 0.8D * distance / reach, 0.2D, 1.0D);
                double cover = isCovered(player) ? FreezeConfig.COVER_MULTIPLIER.get() : 1.0D;
                double exposure = gaze * distanceExposure * cover;
                if (exposure < 0.04D) continue;

                // Both duration and strength scale from 35% to 100% with exposure: exposure 0.5
                // keeps 67.5%. At ordinal 2 that gives strength 0.22 × 0.675 ≈ 0.149, held between
                // 0.03 and 0.55.
                int duration = Math.max(10, (int) Math.round(tier.screenEffectTicks() * (0.35D + exposure * 0.65D)));
                int delay = Mth.floor(distance / (10.0 + tier.ordinal() * 1.5));
                float strength = (float) Mth.clamp(baseIntensity[tier.ordinal()] * (0.35D + exposure * 0.65D), 0.03D, 0.55D);
                // The insulation multiplier scales both strength and duration, and the duration
                // never drops below 4 ticks.
                float insulation = CryogenicInsulation.screenMultiplier(player);
                PacketDistributor.sendToPlayer(player, new ColdScreenPayload(delay, Math.max(4, Math.round(duration * insulation)), strength * insulation));
            }
        }

        // A block between the player's eyes and the blast, not right at the blast itself, counts as cover
        private boolean isCovered(ServerPlayer player) {
            HitResult hit = level.clip(new ClipContext(player.getEyePosition(), center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // The ray hits solid block collision shapes and ignores fluids. A hit within 0.6
            // blocks of the centre (0.36 squared) is treated as the blast's own block, not as
            // cover.
            return hit.getType() != HitResult.Type.MISS && hit.getLocation().distanceToSqr(center) > 0.36D;
        }
    }
}
