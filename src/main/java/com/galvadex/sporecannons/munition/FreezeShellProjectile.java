/*
 * Turns a freeze shell's impact into a delayed or immediate cold strike, and supplies the
 * block-state mapping used to clean infected terrain. On impact, `detonate` either finishes at
 * once (mine cue) or signals `CDUActivationManager` and spawns a pinned marker copy of this
 * projectile. That marker waits until its due game time, then runs `completeDetonation`.
 * `completeDetonation` damages and freezes living entities, discards scent and tendril entities,
 * schedules cleanup and snow, activates a containment zone, reports the strike and triggers the
 * explosion. Activation state is kept in NBT and partly in spawn data so markers survive saving
 * and render still on clients.
 */
package com.galvadex.sporecannons.munition;

import com.Harbinger.Spore.Sentities.Utility.InfectionTendril;
import com.Harbinger.Spore.Sentities.Utility.ScentEntity;
import com.Harbinger.Spore.core.Sblocks;
import com.Harbinger.Spore.core.Seffects;
import com.Harbinger.Spore.core.Sfluids;
import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.registry.SporeCannonsBlocks;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.munitions.big_cannon.he_shell.HEShellProjectile;

public final class FreezeShellProjectile extends HEShellProjectile {
    /**
     * Set once in `detonate` so a second call does nothing; saved to NBT so a reloaded shell
     * cannot fire again, and forced true on markers.
     */
    private boolean detonated;
    /**
     * Derived from the fuze in `setFuze`; `MINE` finishes on impact, while every other cue goes
     * through a marker.
     */
    private CDUActivationManager.Cue activationCue = CDUActivationManager.Cue.STANDARD;
    /**
     * A value of -1 means no pending activation; save writes the activation fields only when this
     * is zero or more.
     */
    private long activationDueGameTime = -1L;
    private Vec3 activationCenter = Vec3.ZERO;
    /**
     * Kept as a UUID rather than a player so it can be saved; `completeDetonation` resolves it to
     * an online player, or to null.
     */
    private @Nullable UUID activationResponsiblePlayerId;
    /**
     * True only on the marker copies spawned by `spawnActivationMarker`; it switches `tick` to the
     * waiting path and adds the center to spawn data.
     */
    private boolean activationMarker;
    /**
     * Held so the marker can be given the same fuze item; it is empty when no fuze was set.
     */
    private ItemStack activationFuze = ItemStack.EMPTY;
    private static final TagKey<Block> REMOVABLE_GROWTHS = TagKey.create(
        Registries.BLOCK,
        SporeCannons.id("removable_growths")
    );
    private static final TagKey<Block> FREEZABLE_BIOMASS = TagKey.create(
        Registries.BLOCK,
        SporeCannons.id("freezable_biomass")
    );
    /**
     * In `cleanedState` this tag only counts for blocks in the spore namespace; the other tags
     * apply to any namespace.
     */
    private static final TagKey<Block> FUNGAL_BLOCKS =
        TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("spore", "fungal_blocks"));
    private static final TagKey<Block> CDU_REMOVABLE_FOLIAGE =
        TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("spore", "removable_foliage"));
    private static final TagKey<Block> CDU_BIOMASS =
        TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("spore", "biomass_to_membrane"));

    public FreezeShellProjectile(final EntityType<? extends FreezeShellProjectile> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void detonate(final Position position) {
        // Runs only on the server, and only for the first detonation of this entity.
        if (!(this.level() instanceof ServerLevel level) || this.detonated) {
            return;
        }

        this.detonated = true;
        final FreezeShellTier tier = FreezeShellTier.fromEntityType(this.getType());
        final Vec3 center = new Vec3(position.x(), position.y(), position.z());
        // Prefers the shooter and falls back to the nearest non-spectator player, so advancements
        // and reports can credit someone.
        final ServerPlayer responsiblePlayer = this.findResponsiblePlayer(level, center, tier);
        final UUID responsiblePlayerId = responsiblePlayer == null ? null : responsiblePlayer.getUUID();

        // A mine fuze whose countdown finished detonates in place with no delay; sensor and
        // standard cues get the marker delay and the manager signal.
        if (this.activationCue == CDUActivationManager.Cue.MINE) {
            completeDetonation(level, center, tier, responsiblePlayerId);
        } else {
            this.spawnActivationMarker(level, center, responsiblePlayerId);
            CDUActivationManager.signalProjectile(level, center, tier, this.activationCue);
        }
    }

    private void spawnActivationMarker(
        final ServerLevel level,
        final Vec3 center,
        final @Nullable UUID responsiblePlayerId
    ) {
        final FreezeShellProjectile marker = (FreezeShellProjectile) this.getType().create(level);
        if (marker == null) {
            return;
        }

        // `setFuze` re-derives the cue from the fuze; the next line then overwrites it, so the
        // marker keeps exactly this shell's cue.
        marker.setFuze(this.activationFuze.copy());
        marker.activationCue = this.activationCue;
        marker.activationMarker = true;
        // Marking the marker as detonated keeps its own `detonate` from spawning another marker.
        marker.detonated = true;
        marker.activationCenter = center;
        marker.activationResponsiblePlayerId = responsiblePlayerId;
        // For example, at game time 1000 the marker completes on the first server tick at or after
        // 1000 + ACTIVATION_TICKS.
        marker.activationDueGameTime = level.getGameTime() + CDUActivationManager.ACTIVATION_TICKS;
        marker.setOrientation(this.getOrientation());
        // Pinned before being added so it appears at the impact point with no motion.
        marker.pinForActivation();
        level.addFreshEntity(marker);
    }

    @Override
    public void tick() {
        // Markers skip the projectile's `super.tick` flight logic and only run `baseTick`;
        // re-pinning every tick holds them at the center.
        if (this.activationMarker) {
            this.baseTick();
            this.pinForActivation();
            if (this.level() instanceof ServerLevel serverLevel && serverLevel.getGameTime() >= this.activationDueGameTime) {
                final FreezeShellTier tier = FreezeShellTier.fromEntityType(this.getType());
                // Cleared before completing so a save taken now writes no pending activation;
                // `discard` then removes the marker.
                this.activationDueGameTime = -1L;
                completeDetonation(serverLevel, this.activationCenter, tier, this.activationResponsiblePlayerId);
                this.discard();
            }
            return;
        }

        super.tick();
    }

    /**
     * Puts the entity at the activation center, zeroes its velocity and marks it grounded there
     * with gravity off.
     */
    private void pinForActivation() {
        this.setPos(this.activationCenter.x, this.activationCenter.y, this.activationCenter.z);
        this.setDeltaMovement(Vec3.ZERO);
        this.setNoGravity(true);
        this.setInGround(true);
        this.setGroundPos(this.activationCenter);
    }

    @Override
    public void setFuze(final ItemStack fuze) {
        super.setFuze(fuze);
        // A null fuze is stored as empty; a non-null one is copied so later changes to the
        // caller's stack do not alter it.
        this.activationFuze = fuze == null ? ItemStack.EMPTY : fuze.copy();
        // The sensor fuze is checked first; a mine fuze counts only after its ground countdown has
        // completed, otherwise it behaves as a standard fuze.
        if (fuze != null && fuze.is(SporeCannonsItems.CRYOGENIC_SENSOR_FUZE.get())) {
            this.activationCue = CDUActivationManager.Cue.SENSOR;
        } else if (fuze != null
            && fuze.is(SporeCannonsItems.CRYOGENIC_MINE_FUZE.get())
            && CryogenicMineFuzeItem.completedGroundCountdown(fuze)) {
            this.activationCue = CDUActivationManager.Cue.MINE;
        } else {
            this.activationCue = CDUActivationManager.Cue.STANDARD;
        }
    }

    @Override
    public void writeSpawnData(final RegistryFriendlyByteBuf buffer) {
        super.writeSpawnData(buffer);
        buffer.writeBoolean(this.activationMarker);
        if (this.activationMarker) {
            buffer.writeDouble(this.activationCenter.x);
            buffer.writeDouble(this.activationCenter.y);
            buffer.writeDouble(this.activationCenter.z);
        }
    }

    @Override
    public void readSpawnData(final RegistryFriendlyByteBuf buffer) {
        super.readSpawnData(buffer);
        this.activationMarker = buffer.readBoolean();
        // On the client this gives the marker the same grounded, gravity-free state so it does not
        // drift before the server updates it.
        if (this.activationMarker) {
            this.activationCenter = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
            this.setNoGravity(true);
            this.setInGround(true);
            this.setGroundPos(this.activationCenter);
        }
    }

    /**
     * Shared end of both paths: the mine branch of `detonate` and the marker's `tick`. The player
     * is looked up by UUID, so an offline player yields null; advancements are then skipped, but
     * every world effect still runs.
     */
    static void completeDetonation(
        final ServerLevel level,
        final Vec3 center,
        final FreezeShellTier tier,
        final @Nullable UUID responsiblePlayerId
    ) {
        final ServerPlayer responsiblePlayer = responsiblePlayerId == null
            ? null
            : level.getServer().getPlayerList().getPlayer(responsiblePlayerId);
        if (responsiblePlayer != null) {
            // Tier VI earns its own advancement; tiers with ordinal at IV or above earn a second
            // one when the strike is in the Nether.
            if (tier == FreezeShellTier.VI) {
                SporeCannonsCriteria.TIER_SIX_DETONATION.get().trigger(responsiblePlayer);
            }
            if (tier.ordinal() >= FreezeShellTier.IV.ordinal() && level.dimension() == Level.NETHER) {
                SporeCannonsCriteria.HIGH_TIER_NETHER_DETONATION.get().trigger(responsiblePlayer);
            }
        }

        // Runs first because the count of parasites hit is passed to `strikeReport` below.
        final int parasitesAffected = applyColdPulse(level, center, tier, responsiblePlayer);
        removeInfectionEntities(level, center, tier.entityRadius());
        // Block cleanup is optional through config, unlike snow, containment and the explosion,
        // which always run.
        if (FreezeConfig.CLEAN_BLOCKS.get()) {
            FreezeCleanupManager.schedule(level, center, tier, responsiblePlayer);
        }
        FreezeSnowManager.schedule(level, BlockPos.containing(center), tier);
        ContainmentZoneManager.activate(level, center, tier, responsiblePlayer);
        CDUFieldTerminal.strikeReport(level, center, tier, parasitesAffected);
        FreezeExplosionManager.trigger(level, center, tier);
    }

    /**
     * Renders as the placed shell block for this tier, always facing north.
     */
    public BlockState getRenderedBlockState() {
        final FreezeShellTier tier = FreezeShellTier.fromEntityType(this.getType());
        return SporeCannonsBlocks.FREEZE_SHELLS.get(tier)
            .get()
            .defaultBlockState()
            .setValue(BlockStateProperties.FACING, Direction.NORTH);
    }

    @Override
    public void addAdditionalSaveData(final CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("SporeCannonsDetonated", this.detonated);
        tag.putString("SporeCannonsActivationCue", this.activationCue.name());
        if (this.activationDueGameTime >= 0L) {
            tag.putBoolean("SporeCannonsActivationMarker", this.activationMarker);
            tag.putLong("SporeCannonsActivationDue", this.activationDueGameTime);
            tag.putDouble("SporeCannonsActivationX", this.activationCenter.x);
            tag.putDouble("SporeCannonsActivationY", this.activationCenter.y);
            tag.putDouble("SporeCannonsActivationZ", this.activationCenter.z);
            if (this.activationResponsiblePlayerId != null) {
                tag.putUUID("SporeCannonsActivationOwner", this.activationResponsiblePlayerId);
            }
        }
    }

    @Override
    public void readAdditionalSaveData(final CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.detonated = tag.getBoolean("SporeCannonsDetonated");
        try {
            // An unknown cue name makes `valueOf` throw, and the cue then falls back to
            // `STANDARD`.
            this.activationCue = CDUActivationManager.Cue.valueOf(tag.getString("SporeCannonsActivationCue"));
        } catch (final IllegalArgumentException ignored) {
            this.activationCue = CDUActivationManager.Cue.STANDARD;
        }
        // Marker fields are restored only if the due time was saved, matching the condition in
        // `addAdditionalSaveData`.
        if (tag.contains("SporeCannonsActivationDue")) {
            this.activationMarker = tag.getBoolean("SporeCannonsActivationMarker");
            this.activationDueGameTime = tag.getLong("SporeCannonsActivationDue");
            this.activationCenter = new Vec3(
                tag.getDouble("SporeCannonsActivationX"),
                tag.getDouble("SporeCannonsActivationY"),
                tag.getDouble("SporeCannonsActivationZ")
            );
            this.activationResponsiblePlayerId = tag.hasUUID("SporeCannonsActivationOwner")
                ? tag.getUUID("SporeCannonsActivationOwner")
                : null;
        }
    }

    /**
     * Returns how many parasites were hit. It collects living entities in a cube of half-width
     * radius, then keeps the live ones within the sphere (distance squared at most radius
     * squared). Entity types tagged `FREEZE_HURTS_EXTRA_TYPES` are treated as parasites and get
     * the parasite freeze; every other entity takes collateral damage. The frostbite advancement
     * fires once per pulse, and only if a parasite was hit and a player is known.
     */
    private static int applyColdPulse(
        final ServerLevel level,
        final Vec3 center,
        final FreezeShellTier tier,
        final @Nullable ServerPlayer responsiblePlayer
    ) {
        final int radius = tier.entityRadius();
        final AABB area = new AABB(center, center).inflate(radius);
        boolean appliedFrostbite = false;
        int parasitesAffected = 0;

        for (final LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, area)) {
            if (!target.isAlive() || target.distanceToSqr(center) > radius * radius) {
                continue;
            }

            if (target.getType().is(EntityTypeTags.FREEZE_HURTS_EXTRA_TYPES)) {
                freezeParasite(target, tier, responsiblePlayer);
                appliedFrostbite = true;
                parasitesAffected++;
            } else {
                freezeCollateral(level, center, target, tier);
            }
        }

        if (appliedFrostbite && responsiblePlayer != null) {
            SporeCannonsCriteria.FROSTBITE_APPLIED.get().trigger(responsiblePlayer);
        }
        return parasitesAffected;
    }

    /**
     * The search range is max(96, radius + 64): a radius of 20 searches 96 blocks, and a radius of
     * 40 searches 104.
     */
    private @Nullable ServerPlayer findResponsiblePlayer(
        final ServerLevel level,
        final Vec3 center,
        final FreezeShellTier tier
    ) {
        if (this.getOwner() instanceof ServerPlayer player) {
            return player;
        }
        final Player nearest = level.getNearestPlayer(
            center.x,
            center.y,
            center.z,
            Math.max(96.0D, tier.entityRadius() + 64.0D),
            entity -> entity instanceof ServerPlayer candidate && !candidate.isSpectator()
        );
        return nearest instanceof ServerPlayer nearestServerPlayer ? nearestServerPlayer : null;
    }

    /**
     * Saturation added is 100 + 20 × tier ordinal, for example 160 at ordinal 3. Frostbite stacks:
     * with no effect the tier amplifier is used, otherwise max(tier amplifier, min(5, existing +
     * 1)). So existing 2 with a tier value of 1 gives 3, while an existing 5 stays 5 unless the
     * tier is higher. Frozen ticks are raised to at least 240 + 40 × ordinal and never lowered.
     */
    private static void freezeParasite(
        final LivingEntity target,
        final FreezeShellTier tier,
        final @Nullable ServerPlayer responsiblePlayer
    ) {
        CryogenicSaturationManager.add(target, 100.0D + tier.ordinal() * 20.0D, responsiblePlayer);

        final MobEffectInstance existing = target.getEffect(Seffects.FROSTBITE);
        final int amplifier = existing == null
            ? tier.frostbiteAmplifier()
            : Math.max(tier.frostbiteAmplifier(), Math.min(5, existing.getAmplifier() + 1));
        target.addEffect(new MobEffectInstance(Seffects.FROSTBITE, tier.duration(), amplifier));
        target.setTicksFrozen(Math.max(target.getTicksFrozen(), 240 + tier.ordinal() * 40));
        target.hurt(target.damageSources().freeze(), tier.damage());
    }

    /**
     * Players are skipped when config disables them or they are in creative or spectator mode;
     * other mobs are skipped when config disables normal mobs.
     */
    private static void freezeCollateral(
        final ServerLevel level,
        final Vec3 center,
        final LivingEntity target,
        final FreezeShellTier tier
    ) {
        if (target instanceof Player player) {
            if (!FreezeConfig.AFFECT_PLAYERS.get() || player.isCreative() || player.isSpectator()) {
                return;
            }
        } else if (!FreezeConfig.AFFECT_NORMAL_MOBS.get()) {
            return;
        }

        final double radius = tier.entityRadius();
        final double distance = Math.sqrt(target.distanceToSqr(center));
        // Exposure falls linearly from 1.0 at the center to 0.2 at the edge; at half the radius it
        // is 1 − 0.8 × 0.5 = 0.6.
        double exposure = 1.0D - 0.8D * Math.min(1.0D, distance / radius);
        if (FreezeConfig.RESPECT_COVER.get() && isBehindCover(level, center, target)) {
            exposure *= FreezeConfig.COVER_MULTIPLIER.get();
        }
        final float damage =
            (float) (tier.collateralDamage() * FreezeConfig.COLLATERAL_DAMAGE_MULTIPLIER.get() * exposure);
        // Both the frozen ticks and the damage pass through insulation; frozen ticks never drop
        // below the current value, and zero damage skips `hurt`.
        final int frozenTicks = CryogenicInsulation.protectedFrozenTicks(
            target,
            (int) Math.round(tier.collateralFrozenTicks() * exposure)
        );
        final float scaledDamage = damage * CryogenicInsulation.damageMultiplier(target);
        target.setTicksFrozen(Math.max(target.getTicksFrozen(), frozenTicks));
        if (scaledDamage > 0.0F) {
            target.hurt(target.damageSources().freeze(), scaledDamage);
        }
    }

    /**
     * Traces block colliders from the blast to the target's eyes, ignoring fluids. A hit counts as
     * cover only if it lands more than 0.6 blocks (square root of 0.36) from the eyes, so a block
     * touching the target's head does not shield it.
     */
    private static boolean isBehindCover(
        final ServerLevel level,
        final Vec3 center,
        final LivingEntity target
    ) {
        final var hit = level.clip(new ClipContext(
            center,
            target.getEyePosition(),
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            target
        ));
        return hit.getType() != HitResult.Type.MISS
            && hit.getLocation().distanceToSqr(target.getEyePosition()) > 0.36D;
    }

    /**
     * Uses the same cube-then-sphere test as the cold pulse, so only scent entities and tendrils
     * inside the sphere are discarded.
     */
    private static void removeInfectionEntities(final ServerLevel level, final Vec3 center, final int radius) {
        final AABB area = new AABB(center, center).inflate(radius);
        for (final ScentEntity entity : level.getEntitiesOfClass(ScentEntity.class, area)) {
            if (entity.distanceToSqr(center) <= radius * radius) {
                entity.discard();
            }
        }
        for (final InfectionTendril entity : level.getEntitiesOfClass(InfectionTendril.class, area)) {
            if (entity.distanceToSqr(center) <= radius * radius) {
                entity.discard();
            }
        }
    }

    /**
     * The one-argument overloads never shatter fresh bile, so bile is crusted rather than removed.
     */
    static @Nullable BlockState cleanedState(final BlockState state) {
        return cleanedState(state, false);
    }

    static @Nullable BlockState lightCleanupState(final BlockState state) {
        return lightCleanupState(state, false);
    }

    /**
     * Same as `cleanedState`, except that results turning into frost-burned biomass or frozen
     * remains count as no change. Only restorations and removals pass through.
     */
    static @Nullable BlockState lightCleanupState(final BlockState state, final boolean shatterFreshBile) {
        final BlockState cleaned = cleanedState(state, shatterFreshBile);
        return cleaned == null
            || cleaned.is(Sblocks.FROST_BURNED_BIOMASS.get())
            || cleaned.is(Sblocks.FROZEN_REMAINS.get())
            ? null
            : cleaned;
    }

    /**
     * Returns the state to place instead, or null when the block needs no change. Infested spore
     * blocks whose path is not in the switch fall through to the later checks. Crusted bile is
     * tested before fresh bile, so repeated passes take bile to crusted bile and then to air
     * unless `shatterFreshBile` removes it at once. Growths are replaced by the block form of
     * their fluid state, so a waterlogged growth leaves its fluid behind.
     */
    static @Nullable BlockState cleanedState(final BlockState state, final boolean shatterFreshBile) {
        final ResourceLocation key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (key == null) {
            return null;
        }

        if ("spore".equals(key.getNamespace())) {
            final BlockState restored = switch (key.getPath()) {
                case "infested_dirt" -> Blocks.DIRT.defaultBlockState();
                case "infested_stone" -> Blocks.STONE.defaultBlockState();
                case "infested_netherrack" -> Blocks.NETHERRACK.defaultBlockState();
                case "infested_soul_sand" -> Blocks.SOUL_SAND.defaultBlockState();
                case "infested_end_stone" -> Blocks.END_STONE.defaultBlockState();
                case "infested_sand" -> Blocks.SAND.defaultBlockState();
                case "infested_gravel" -> Blocks.GRAVEL.defaultBlockState();
                case "infested_deepslate" -> Blocks.DEEPSLATE.defaultBlockState();
                case "infested_red_sand" -> Blocks.RED_SAND.defaultBlockState();
                case "infested_clay" -> Blocks.CLAY.defaultBlockState();
                case "infested_cobbled_deepslate" -> Blocks.COBBLED_DEEPSLATE.defaultBlockState();
                case "infested_cobblestone" -> Blocks.COBBLESTONE.defaultBlockState();
                case "infested_stone_bricks" -> Blocks.STONE_BRICKS.defaultBlockState();
                case "infested_bricks" -> Blocks.BRICKS.defaultBlockState();
                case "infested_laboratory_block" -> Sblocks.LAB_BLOCK.get().defaultBlockState();
                case "infested_laboratory_block1" -> Sblocks.LAB_BLOCK1.get().defaultBlockState();
                case "infested_laboratory_block2" -> Sblocks.LAB_BLOCK2.get().defaultBlockState();
                case "infested_laboratory_block3" -> Sblocks.LAB_BLOCK3.get().defaultBlockState();
                default -> null;
            };

            if (restored != null) {
                return restored;
            }
        }
        if (state.is(Blocks.MYCELIUM)) {
            return Blocks.DIRT.defaultBlockState();
        }
        if (state.is(Sblocks.REMAINS.get())) {
            return Sblocks.FROZEN_REMAINS.get().defaultBlockState();
        }
        if (state.is(Sblocks.CRUSTED_BILE.get()) || "crusted_bile".equals(key.getPath())) {
            return Blocks.AIR.defaultBlockState();
        }
        if (state.is(Sblocks.BILE.get())
            || state.getFluidState().is(Sfluids.BILE_FLUID_SOURCE.get())
            || state.getFluidState().is(Sfluids.BILE_FLUID_FLOWING.get())
            || "bile".equals(key.getPath())
            || "bile_lump".equals(key.getPath())) {
            return shatterFreshBile
                ? Blocks.AIR.defaultBlockState()
                : Sblocks.CRUSTED_BILE.get().defaultBlockState();
        }
        if (state.is(Sblocks.BIOMASS_BLOCK.get())
            || state.is(FREEZABLE_BIOMASS)
            || state.is(CDU_BIOMASS)
            || ("spore".equals(key.getNamespace()) && state.is(FUNGAL_BLOCKS))) {
            return Sblocks.FROST_BURNED_BIOMASS.get().defaultBlockState();
        }
        if (state.is(REMOVABLE_GROWTHS) || state.is(CDU_REMOVABLE_FOLIAGE)) {
            return state.getFluidState().createLegacyBlock();
        }
        return null;
    }
}
