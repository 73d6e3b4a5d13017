/*
 * Maintains each server level's persistent list of freezing containment zones: activate either
 * reinforces a nearby zone or appends a new one, evicting the oldest when the configured cap is
 * reached. Every level tick, expired zones are removed and finished (an advancement criterion plus
 * an optional field report). Each live zone pulses entity suppression once every 20 ticks, offset
 * by its own phase, and all zones share a per-tick budget of random block checks. The zones live
 * in a SavedData object kept in the level's data storage, and every mutation marks it dirty so the
 * level saves it.
 */
package com.galvadex.sporecannons.munition;

import com.Harbinger.Spore.Sentities.Utility.InfectionTendril;
import com.Harbinger.Spore.Sentities.Utility.ScentEntity;
import com.Harbinger.Spore.core.Sblocks;
import com.Harbinger.Spore.core.Seffects;
import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.field.WhiteoutTargeting;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class ContainmentZoneManager {
    private static final String DATA_NAME = "sporecannons_containment_zones";
    /**
     * Fresh levels get an empty data object; levels with stored data rebuild it through load.
     */
    private static final SavedData.Factory<ZoneSavedData> DATA_FACTORY = new SavedData.Factory<>(
            ZoneSavedData::new,
            ZoneSavedData::load
    );
    /**
     * Particle option showing blue ice fragments, built once and reused for every ambient burst.
     */
    private static final BlockParticleOption ICE_CRYSTAL = new BlockParticleOption(
            ParticleTypes.BLOCK,
            Blocks.BLUE_ICE.defaultBlockState()
    );

    private ContainmentZoneManager() {
    }

    /**
     * Creates or strengthens a zone at an impact point and does nothing while containment zones
     * are disabled in config; the responsible player may be null.
     */
    public static void activate(ServerLevel level, Vec3 center, FreezeShellTier tier,
                                @Nullable ServerPlayer responsible) {
        if (!FreezeConfig.CONTAINMENT_ZONES.get()) {
            return;
        }

        ZoneSavedData data = data(level);
        ArrayDeque<Zone> zones = data.zones;

        for (Zone zone : zones) {
            // A zone counts as the same one when the new impact lies within the smaller of its
            // radius and the new tier's radius, but never less than 8 blocks; e.g. an existing
            // radius of 20 and a new radius of 12 give 12, so an impact 10 blocks away reinforces.
            // Only the first matching zone in deque order is reinforced.
            if (zone.center.distanceTo(center) <= Math.max(8.0, Math.min(zone.radius, tier.containmentRadius()))) {
                zone.reinforce(center, tier, level.getGameTime(), responsible);
                data.setDirty();
                return;
            }
        }

        // The oldest zones sit at the head, so they are displaced first, which suppresses the
        // criterion in finish; a loop rather than a single check trims several zones if the limit
        // was lowered.
        while (zones.size() >= FreezeConfig.MAX_CONTAINMENT_ZONES.get()) {
            finish(level, zones.removeFirst(), true);
        }
        // New zones go to the tail and reinforcing never moves a zone, so the deque stays in
        // creation order.
        zones.addLast(new Zone(center, tier, level.getGameTime(), responsible));
        data.setDirty();
    }

    /**
     * Runs after each level tick on the server only, since client levels have no saved zone data.
     */
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !FreezeConfig.CONTAINMENT_ZONES.get()) {
            return;
        }

        ZoneSavedData data = data(level);
        ArrayDeque<Zone> zones = data.zones;
        if (zones.isEmpty()) return;

        long now = level.getGameTime();
        boolean changed = false;

        // An explicit iterator allows expired zones to be removed mid-loop without a
        // ConcurrentModificationException.
        Iterator<Zone> iterator = zones.iterator();
        while (iterator.hasNext()) {
            Zone zone = iterator.next();
            // The zone is unlinked before finish runs, and finish is told it expired rather than
            // being displaced.
            if (now >= zone.expiresAt) {
                iterator.remove();
                finish(level, zone, false);
                changed = true;
                continue;
            }

            // The phase staggers pulses; a zone with phase 7 fires when the game time modulo 20 is
            // 13, so zones spread across different ticks.
            if ((now + zone.phase) % 20L == 0L) {
                changed |= zone.suppressEntities(level);
            }
        }

        if (!zones.isEmpty()) {
            int budget = FreezeConfig.CONTAINMENT_BLOCK_CHECKS_PER_TICK.get();
            // The budget is split evenly and rounded down, e.g. 64 checks across 3 zones gives 21
            // each; at least one check per zone means the total can exceed the budget when zones
            // outnumber it.
            int perZone = Math.max(1, budget / zones.size());
            for (Zone zone : zones) {
                changed |= zone.sampleBlocks(level, perZone);
            }
        }

        // Marking dirty only on real changes avoids rewriting unchanged data every tick.
        if (changed) data.setDirty();
    }

    static int activeZones(ServerLevel level) {
        return data(level).zones.size();
    }

    /**
     * Drops every zone without calling finish, so no criteria or reports are produced.
     */
    static void clearForTests(ServerLevel level) {
        ZoneSavedData data = data(level);
        data.zones.clear();
        data.setDirty();
    }

    /**
     * Returns the cached instance for this level, loading or creating it on first access.
     */
    private static ZoneSavedData data(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(DATA_FACTORY, DATA_NAME);
    }

    /**
     * The player is resolved only if currently online; the criterion fires only for natural expiry
     * and only when at least 100 ticks have passed since creation or the last cleaned block.
     */
    private static void finish(ServerLevel level, Zone zone, boolean displaced) {
        ServerPlayer player = zone.responsible == null
                ? null
                : level.getServer().getPlayerList().getPlayer(zone.responsible);

        if (player != null && !displaced && level.getGameTime() - zone.lastRegrowthAt >= 100L) {
            SporeCannonsCriteria.ZONE_SECURED.get().trigger(player);
        }
        if (FreezeConfig.FIELD_REPORTS.get()) {
            CDUFieldTerminal.zoneReport(
                    level,
                    zone.center,
                    zone.tier,
                    displaced,
                    zone.cleanedBlocks,
                    zone.parasiteContacts
            );
        }
    }

    /**
     * Mutable state of one zone; center, tier, radius, expiry and responsible player can change on
     * reinforcement, while phase stays fixed.
     */
    private static final class Zone {
        private Vec3 center;
        private FreezeShellTier tier;
        private int radius;
        private long expiresAt;
        private UUID responsible;
        private final int phase;
        private int cleanedBlocks;
        private int parasiteContacts;
        /**
         * Set at creation and each time a block is cleaned, and compared against the game time in
         * finish.
         */
        private long lastRegrowthAt;

        /**
         * floorMod keeps the phase in 0 to 19 even when the center's hash code is negative.
         */
        private Zone(Vec3 center, FreezeShellTier tier, long now, @Nullable ServerPlayer responsible) {
            this.center = center;
            this.tier = tier;
            radius = tier.containmentRadius();
            expiresAt = now + tier.containmentTicks();
            lastRegrowthAt = now;
            this.responsible = responsible == null ? null : responsible.getUUID();
            this.phase = Math.floorMod(center.hashCode(), 20);
        }

        /**
         * Restores a zone exactly as saved, used only by load.
         */
        private Zone(Vec3 center, FreezeShellTier tier, int radius, long expiresAt, @Nullable UUID responsible,
                     int phase, int cleanedBlocks, int parasiteContacts, long lastRegrowthAt) {
            this.center = center;
            this.tier = tier;
            this.radius = radius;
            this.expiresAt = expiresAt;
            this.responsible = responsible;
            this.phase = phase;
            this.cleanedBlocks = cleanedBlocks;
            this.parasiteContacts = parasiteContacts;
            this.lastRegrowthAt = lastRegrowthAt;
        }

        /**
         * An equal or higher tier takes over center, tier and radius, while a lower tier can only
         * extend the lifetime; e.g. an expiry at 1000 and a lower tier fired at 900 lasting 200
         * ticks gives max(1000, 1100) = 1100, so expiry never shrinks.
         */
        private void reinforce(Vec3 newCenter, FreezeShellTier newTier, long now,
                               @Nullable ServerPlayer newResponsible) {
            if (newTier.ordinal() >= tier.ordinal()) {
                center = newCenter;
                tier = newTier;
                radius = newTier.containmentRadius();
            }
            expiresAt = Math.max(expiresAt, now + newTier.containmentTicks());
            if (newResponsible != null) {
                responsible = newResponsible.getUUID();
            }
        }

        /**
         * Queries a cube around the center, then keeps only entities inside the sphere; returns
         * true when anything was frozen or removed.
         */
        private boolean suppressEntities(ServerLevel level) {
            boolean changed = false;
            double radiusSquared = (double) radius * radius;
            AABB bounds = new AABB(center, center).inflate(radius);

            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, bounds,
                    entity -> entity.isAlive() && WhiteoutTargeting.isAffected(entity))) {
                if (target.distanceToSqr(center) > radiusSquared) continue;

                // Counts per entity per pulse, so one entity inside the zone for several pulses is
                // counted several times.
                parasiteContacts++;
                changed = true;
                // Saturation grows by 3 per tier step, e.g. tier ordinal 2 adds 18; the player is
                // looked up on every hit and is null when offline.
                CryogenicSaturationManager.add(
                        target,
                        12.0 + tier.ordinal() * 3.0,
                        responsible == null
                                ? null
                                : level.getServer().getPlayerList().getPlayer(responsible)
                );
                // Only raises frozen ticks to 100, never lowering a longer freeze.
                target.setTicksFrozen(Math.max(target.getTicksFrozen(), 100));

                MobEffectInstance existing = target.getEffect(Seffects.FROSTBITE);
                // A longer existing duration is kept, otherwise 80 ticks; the amplifier is half
                // the tier ordinal capped at 2, e.g. ordinal 3 gives 1 and ordinal 5 gives 2.
                int duration = existing == null ? 80 : Math.max(80, existing.getDuration());
                int amplifier = Math.min(2, tier.ordinal() / 2);
                target.addEffect(new MobEffectInstance(Seffects.FROSTBITE, duration, amplifier));
            }

            // Scent and tendril entities inside the sphere are discarded outright.
            for (ScentEntity scent : level.getEntitiesOfClass(ScentEntity.class, bounds)) {
                if (scent.distanceToSqr(center) <= radiusSquared) {
                    scent.discard();
                    changed = true;
                }
            }
            for (InfectionTendril tendril : level.getEntitiesOfClass(InfectionTendril.class, bounds)) {
                if (tendril.distanceToSqr(center) <= radiusSquared) {
                    tendril.discard();
                    changed = true;
                }
            }
            // Particles are sent on every pulse, even when no entity was found.
            spawnAmbientCrystals(level, radiusSquared);
            return changed;
        }

        /**
         * Only players inside the sphere get particles, centered on themselves; underwater,
         * ultra-warm dimensions and the End each get their own particle, others get ice plus
         * snowflakes. Spread grows 0.8 per tier step up to 7, e.g. ordinal 5 gives 7.0.
         */
        private void spawnAmbientCrystals(ServerLevel level, double radiusSquared) {
            if (!FreezeConfig.EXPLOSION_EFFECTS.get()) return;
            for (ServerPlayer player : level.players()) {
                if (player.distanceToSqr(center) > radiusSquared) continue;
                double spread = Math.min(7.0, 3.0 + tier.ordinal() * 0.8);
                if (player.isUnderWater()) {
                    level.sendParticles(
                            ParticleTypes.BUBBLE_POP,
                            player.getX(), player.getY() + 0.8, player.getZ(),
                            3 + tier.ordinal(), spread, 1.4, spread, 0.025
                    );
                } else if (level.dimensionType().ultraWarm()) {
                    level.sendParticles(
                            ParticleTypes.CLOUD,
                            player.getX(), player.getY() + 0.35, player.getZ(),
                            2 + tier.ordinal() / 2, spread, 0.5, spread, 0.008
                    );
                } else if (level.dimension() == Level.END) {
                    level.sendParticles(
                            ParticleTypes.END_ROD,
                            player.getX(), player.getY() + 0.8, player.getZ(),
                            2 + tier.ordinal() / 2, spread, 1.2, spread, 0.012
                    );
                } else {
                    level.sendParticles(
                            ICE_CRYSTAL,
                            player.getX(), player.getY() + 0.25, player.getZ(),
                            2 + tier.ordinal() / 2, spread, 0.35, spread, 0.018
                    );
                    level.sendParticles(
                            ParticleTypes.SNOWFLAKE,
                            player.getX(), player.getY() + 1.2, player.getZ(),
                            2 + tier.ordinal() / 2, spread, 1.0, spread, 0.015
                    );
                }
            }
        }

        /**
         * Picks random columns in the disc; taking the square root of a uniform value spreads
         * points evenly over the area instead of clustering them near the center.
         */
        private boolean sampleBlocks(ServerLevel level, int checks) {
            boolean changed = false;
            // Vertical reach is a third of the radius clamped to 8..32, e.g. radius 48 gives 16
            // and a y range of center minus 16 to plus 16.
            int verticalReach = Math.min(32, Math.max(8, radius / 3));
            for (int i = 0; i < checks; i++) {
                double angle = level.random.nextDouble() * Math.PI * 2.0;
                double distance = Math.sqrt(level.random.nextDouble()) * radius;
                int x = Mth.floor(center.x + Math.cos(angle) * distance);
                int z = Mth.floor(center.z + Math.sin(angle) * distance);
                BlockPos chunkCheck = new BlockPos(x, Mth.floor(center.y), z);
                // Unloaded columns are skipped so sampling never loads chunks, though the skipped
                // check is still spent.
                if (!level.hasChunkAt(chunkCheck)) continue;

                int y;
                // Even checks take the topmost motion-blocking non-leaf block of the column; odd
                // checks probe a random height near the center.
                if ((i & 1) == 0) {
                    y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
                } else {
                    y = Mth.floor(center.y) + level.random.nextInt(verticalReach * 2 + 1) - verticalReach;
                }
                // Keeps the height inside the level's build range before reading the block.
                y = Mth.clamp(y, level.getMinBuildHeight(), level.getMaxBuildHeight() - 1);

                BlockPos pos = new BlockPos(x, y, z);
                BlockState current = level.getBlockState(pos);
                if (current.is(Sblocks.CRUSTED_BILE.get())
                        || current.is(Sblocks.FROZEN_REMAINS.get())
                        || current.is(Sblocks.FROST_BURNED_BIOMASS.get())) {
                    continue;
                }
                // The replacement state comes from FreezeShellProjectile.cleanedState, shared with
                // that projectile's own cleaning.
                BlockState cleaned = FreezeShellProjectile.cleanedState(current);
                // A null or identical state means nothing to clean. UPDATE_ALL updates neighbours and
                // clients, and only a successful set is counted.
                if (cleaned != null && !cleaned.equals(current) && level.setBlock(pos, cleaned, Block.UPDATE_ALL)) {
                    cleanedBlocks++;
                    // Each cleaned block pushes back the moment from which finish measures its
                    // 100-tick wait.
                    lastRegrowthAt = level.getGameTime();
                    changed = true;
                }
            }
            return changed;
        }
    }

    /**
     * Persistent holder for a level's zones, written and read as a list of compound tags under the
     * key Zones.
     */
    private static final class ZoneSavedData extends SavedData {
        private final ArrayDeque<Zone> zones = new ArrayDeque<>();

        /**
         * Entries are read in saved order; an entry whose tier name matches no constant throws in
         * valueOf and is skipped alone. Missing numeric keys read as 0, so the radius clamp lifts
         * it to 1, and phase and counters are kept in range.
         */
        private static ZoneSavedData load(CompoundTag root, HolderLookup.Provider registries) {
            ZoneSavedData data = new ZoneSavedData();
            ListTag list = root.getList("Zones", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag tag = list.getCompound(i);
                try {
                    FreezeShellTier tier = FreezeShellTier.valueOf(tag.getString("Tier"));
                    UUID responsible = tag.hasUUID("Responsible") ? tag.getUUID("Responsible") : null;
                    data.zones.addLast(new Zone(
                            new Vec3(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z")),
                            tier,
                            Mth.clamp(tag.getInt("Radius"), 1, 512),
                            tag.getLong("ExpiresAt"),
                            responsible,
                            Math.floorMod(tag.getInt("Phase"), 20),
                            Math.max(0, tag.getInt("CleanedBlocks")),
                            Math.max(0, tag.getInt("ParasiteContacts")),
                            tag.getLong("LastRegrowthAt")
                    ));
                } catch (IllegalArgumentException ignored) {
                }
            }
            return data;
        }

        @Override
        public CompoundTag save(CompoundTag root, HolderLookup.Provider registries) {
            ListTag list = new ListTag();
            for (Zone zone : zones) {
                CompoundTag tag = new CompoundTag();
                tag.putDouble("X", zone.center.x);
                tag.putDouble("Y", zone.center.y);
                tag.putDouble("Z", zone.center.z);
                tag.putString("Tier", zone.tier.name());
                tag.putInt("Radius", zone.radius);
                tag.putLong("ExpiresAt", zone.expiresAt);
                // Omitted when no player is responsible; load checks for it with hasUUID.
                if (zone.responsible != null) tag.putUUID("Responsible", zone.responsible);
                tag.putInt("Phase", zone.phase);
                tag.putInt("CleanedBlocks", zone.cleanedBlocks);
                tag.putInt("ParasiteContacts", zone.parasiteContacts);
                tag.putLong("LastRegrowthAt", zone.lastRegrowthAt);
                list.add(tag);
            }
            root.put("Zones", list);
            return root;
        }
    }
}
