/*
 * Runs a kinetic block entity that, while it holds a charged coolant cartridge and spins fast
 * enough without overstress, projects a containment field as a sphere or a flat wall. Each server
 * tick decides whether it is active, registers or removes its field geometry in
 * ActiveContainmentFields, pushes back affected entities crossing the boundary, burns coolant, and
 * then operates the field. Operating the field freezes affected entities inside, discards scent
 * and tendril entities, and rewrites blocks over a rolling scan. All state changes pass through
 * the one-slot inventory, whose change hook reloads coolantTicks from the cartridge, so cartridge
 * charge and the tick counter stay in step. Status and coolant warnings go to CDUFieldTerminal
 * only on transitions.
 */
package com.galvadex.sporecannons.munition;

import com.Harbinger.Spore.Sentities.Utility.InfectionTendril;
import com.Harbinger.Spore.Sentities.Utility.ScentEntity;
import com.Harbinger.Spore.core.Seffects;
import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.field.ActiveContainmentFields;
import com.galvadex.sporecannons.field.WhiteoutTargeting;
import com.galvadex.sporecannons.industry.WhiteoutAssemblyControllerBlockEntity;
import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;
import com.galvadex.sporecannons.registry.SporeCannonsItems;
import com.galvadex.sporecannons.registry.SporeCannonsSounds;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Field size, wall height and coolant burn are recomputed from the live rotation speed on each
 * call, so the field follows the shaft speed from tick to tick.
 */
public final class CryogenicContainmentProjectorBlockEntity extends KineticBlockEntity implements MenuProvider {
    /**
     * Minimum absolute rotation speed, in either direction, for the field to run.
     */
    public static final float MINIMUM_SPEED = 32.0f;
    public static final int BASE_FIELD_RADIUS = 16;
    public static final int CARTRIDGE_TICKS = 54_000;
    /**
     * Full capacity of old saves' counter; read rescales such saves by CARTRIDGE_TICKS /
     * LEGACY_CARTRIDGE_TICKS, a factor of 3.
     */
    private static final int LEGACY_CARTRIDGE_TICKS = 18_000;
    /**
     * Block-scan budget per second at BASE_FIELD_RADIUS; larger fields get a proportionally larger
     * budget in operateField.
     */
    private static final int BLOCK_CHECKS_PER_SECOND = 96;

    /**
     * One slot with a stack limit of one. isItemValid gates insertion, so automation and
     * insertItem can only place charged cartridges, while setStackInSlot, used for the depleted
     * swap and direct loading, writes whatever it is given.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get());
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Every slot change, including the depletion swap and dropContents, reloads coolant
            // state through inventoryChanged.
            inventoryChanged();
        }
    };

    /**
     * Three views of the same slot: the top face can only insert, horizontal faces can only
     * extract, and a null side can do both.
     */
    private final IItemHandler topInput = new SidedProjectorHandler(true, false);
    private final IItemHandler sideOutput = new SidedProjectorHandler(false, true);
    private final IItemHandler unsidedAutomation = new SidedProjectorHandler(true, true);

    /**
     * Remaining coolant in ticks; mirrored into the charged cartridge's stored charge whenever it
     * drops.
     */
    private int coolantTicks;
    /**
     * Carries the fractional part of per-tick coolant use between ticks so non-integer multipliers
     * average out.
     */
    private double coolantFraction;
    /**
     * Carries the fractional part of the per-tick block-check budget between ticks.
     */
    private double blockCheckFraction;
    private int activeFieldTicks;
    /**
     * Position in the geometry's scan order; it only grows and is reduced modulo the scan volume
     * on use.
     */
    private int scanCursor;
    /**
     * These three counters are reset whenever a charged cartridge is inserted, so they cover the
     * current cartridge only.
     */
    private long parasitesSuppressed;
    private long signalsRemoved;
    private long blocksCleaned;
    /**
     * Set by loadDirect; used to look up the player for the activation criterion. It stays null
     * for cartridges that arrive by automation or hot swap.
     */
    private UUID operator;
    /**
     * Reset on each charged cartridge insert, so the activation criterion is attempted once per
     * cartridge.
     */
    private boolean awardedActivation;
    private ContainmentFieldMode fieldMode = ContainmentFieldMode.RADIAL;
    private boolean cleanupEnabled = true;
    /**
     * The empty string stands for "nothing reported yet", which reportStatusIfChanged uses to stay
     * silent on the first status it sees.
     */
    private String lastReportedStatus = "";
    /**
     * 0 means no warning sent, 1 means the 25% warning was sent and 2 means the 10% warning was
     * sent; it only rises until a new cartridge sets it.
     */
    private int coolantWarningStage;

    public CryogenicContainmentProjectorBlockEntity(BlockPos pos, BlockState state) {
        this(SporeCannonsBlockEntities.CRYOGENIC_CONTAINMENT_PROJECTOR.get(), pos, state);
    }

    public CryogenicContainmentProjectorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public float calculateStressApplied() {
        // Stress impact stays the same in both field modes and whether or not a cartridge is
        // loaded.
        return 48.0f;
    }

    /**
     * On the client the tick only registers this block with the render registry. On the server the
     * order matters: the hot swap runs before the active check, containment runs before coolant is
     * burned, and the field still operates on the tick the coolant reaches zero, before the
     * depleted cartridge replaces it.
     */
    @Override
    public void tick() {
        super.tick();
        if (this.level != null && this.level.isClientSide) {
            ContainmentProjectorRenderRegistry.track(this);
            return;
        }

        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }

        // An empty or spent projector gets a chance to be refilled by the assembly controller
        // before this tick decides whether it is active.
        if (this.coolantTicks <= 0) {
            WhiteoutAssemblyControllerBlockEntity.tryHotSwap(this);
        }
        // wasActive comes from the block state written last tick, so the startup sound plays only
        // on the tick the projector turns on.
        boolean active = this.coolantTicks > 0 && this.isPowered();
        boolean wasActive = this.getBlockState().hasProperty(CryogenicContainmentProjectorBlock.ACTIVE)
                && this.getBlockState().getValue(CryogenicContainmentProjectorBlock.ACTIVE);
        this.updateActiveState(active);
        if (active && !wasActive) {
            serverLevel.playSound(null, this.worldPosition, SporeCannonsSounds.CONTAINMENT_PROJECTOR_STARTUP.get(),
                    SoundSource.BLOCKS, 0.9f, 1.0f);
        }
        this.reportStatusIfChanged(serverLevel);
        // An inactive projector withdraws its field from the shared registry, so no other code
        // keeps treating the area as contained.
        if (!active) {
            ActiveContainmentFields.remove(serverLevel, this.worldPosition);
            return;
        }

        // Geometry is rebuilt every tick from the current speed and mode, so the tracked field and
        // the rejection logic use the same shape.
        ContainmentFieldGeometry geometry = this.fieldGeometry();
        ActiveContainmentFields.track(serverLevel, this.worldPosition, geometry);
        this.enforcePhysicalContainment(serverLevel, geometry);
        this.consumeCoolant();
        // A second hot-swap chance right after the last coolant is burned; if it loads a charged
        // cartridge, inventoryChanged restores coolantTicks and the depletion branch below is
        // skipped.
        if (this.coolantTicks == 0) {
            WhiteoutAssemblyControllerBlockEntity.tryHotSwap(this);
        }
        this.reportCoolantWarning(serverLevel);
        // The flag is set even when the operator is offline or unknown, so the criterion is never
        // retried for this cartridge.
        if (!this.awardedActivation) {
            ServerPlayer player = this.operator == null ? null : serverLevel.getServer().getPlayerList().getPlayer(this.operator);
            if (player != null) {
                SporeCannonsCriteria.PROJECTOR_ACTIVATED.get().trigger(player);
            }
            this.awardedActivation = true;
        }
        this.activeFieldTicks = (this.activeFieldTicks + 1) % 20;
        this.operateField(serverLevel, geometry);
        // Depletion clears the carry-over and the active flag before swapping in a depleted
        // cartridge. Because coolantTicks is already zero, inventoryChanged treats the swap as a
        // plain clear, and the deactivate sound plays here instead. The status report that follows
        // sees "depleted" and notifies the terminal.
        if (this.coolantTicks == 0) {
            this.coolantFraction = 0.0;
            this.activeFieldTicks = 0;
            this.updateActiveState(false);
            this.inventory.setStackInSlot(0, new ItemStack(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()));
            serverLevel.playSound(null, this.worldPosition, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 0.7f, 1.2f);
            this.reportStatusIfChanged(serverLevel);
        } else if (serverLevel.getGameTime() % 20L == 0L) {
            this.setChanged();
            this.sendData();
        }
    }

    /**
     * The epsilon absorbs floating-point drift; adding 0.1 ten times gives 0.9999999999999999,
     * which would floor to 0 without it. Example at a multiplier of 1.5: tick one reaches 1.5,
     * burns 1 and keeps 0.5; tick two reaches 2.0, burns 2 and keeps 0, so the average is 1.5 per
     * tick. A multiplier of 0 burns nothing.
     */
    private void consumeCoolant() {
        this.coolantFraction += this.coolantConsumptionMultiplier();
        int consumed = (int) Math.floor(this.coolantFraction + 1.0e-9);
        if (consumed <= 0) {
            return;
        }
        this.coolantFraction -= consumed;
        this.coolantTicks = Math.max(0, this.coolantTicks - consumed);
        ItemStack cartridge = this.inventory.getStackInSlot(0);
        // Writing the remaining charge onto the cartridge lets a dropped or extracted cartridge
        // keep its partial charge.
        if (cartridge.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get())) {
            CDUCoolantCartridgeItem.setRemaining(cartridge, this.coolantTicks);
        }
    }

    /**
     * Powered means the shaft turns at least MINIMUM_SPEED in either direction and the network is
     * not overstressed.
     */
    private boolean isPowered() {
        return Math.abs(this.getSpeed()) >= MINIMUM_SPEED && !this.isOverStressed();
    }

    /**
     * The block is only written when it has the ACTIVE property and the value actually differs,
     * which avoids a block update on every tick.
     */
    private void updateActiveState(boolean active) {
        BlockState state = this.getBlockState();
        if (state.hasProperty(CryogenicContainmentProjectorBlock.ACTIVE)
                && state.getValue(CryogenicContainmentProjectorBlock.ACTIVE) != active) {
            // UPDATE_CLIENTS syncs the new state to clients without notifying neighbouring blocks.
            this.level.setBlock(this.worldPosition,
                    state.setValue(CryogenicContainmentProjectorBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Each status change is persisted, but the terminal only hears about a switch into "depleted"
     * from some earlier, non-empty status. The reported size is the wall width in wall mode and
     * the radius otherwise, both rounded to whole blocks.
     */
    private void reportStatusIfChanged(ServerLevel serverLevel) {
        String status = this.statusKey();
        if (status.equals(this.lastReportedStatus)) {
            return;
        }
        String previous = this.lastReportedStatus;
        this.lastReportedStatus = status;
        this.setChanged();
        if (!previous.isEmpty() && status.equals("depleted") && !previous.equals("depleted")) {
            CDUFieldTerminal.projectorStatus(serverLevel, this.worldPosition, status,
                    Math.round(Math.abs(this.getSpeed())),
                    this.fieldMode == ContainmentFieldMode.WALL ? (int) Math.round(this.wallWidth()) : (int) Math.round(this.currentFieldRadius()),
                    this.estimatedRuntimeSeconds());
        }
    }

    /**
     * 5400 ticks is 10% and 13500 ticks is 25% of CARTRIDGE_TICKS. The 10% branch is checked
     * first, so a cartridge that drops below both in one tick sends only the 10% warning, and the
     * stage guard sends each warning once.
     */
    private void reportCoolantWarning(ServerLevel serverLevel) {
        if (this.coolantTicks <= 90 * 60 && this.coolantWarningStage < 2) {
            this.coolantWarningStage = 2;
            CDUFieldTerminal.projectorCoolantWarning(serverLevel, this.worldPosition, 10,
                    this.estimatedRuntimeSeconds(), Math.round(Math.abs(this.getSpeed())));
            this.setChanged();
        } else if (this.coolantTicks <= 225 * 60 && this.coolantWarningStage < 1) {
            this.coolantWarningStage = 1;
            CDUFieldTerminal.projectorCoolantWarning(serverLevel, this.worldPosition, 25,
                    this.estimatedRuntimeSeconds(), Math.round(Math.abs(this.getSpeed())));
            this.setChanged();
        }
    }

    /**
     * The phase, taken from the position hash, spreads projectors over different ticks so they do
     * not all scan entities or play sounds on the same tick. Biology suppression runs every 20
     * ticks and the ambient sound every 100.
     */
    private void operateField(ServerLevel serverLevel, ContainmentFieldGeometry geometry) {
        int phase = Math.floorMod(this.worldPosition.hashCode(), 20);
        if (Math.floorMod(serverLevel.getGameTime() + phase, 20L) == 0L) {
            this.suppressFieldBiology(serverLevel, geometry);
        }

        if (this.cleanupEnabled) {
            // The radial budget scales with area, extent²/256, and the wall budget with width/32.
            // Example: radius 16 gives a scale of 1.0 and 4.8 checks per tick, which the fraction
            // turns into 4, 5, 5, 5, 5… for 96 checks every 20 ticks.
            double coverageScale = this.fieldMode == ContainmentFieldMode.RADIAL
                    ? (geometry.extent() * geometry.extent()) / (BASE_FIELD_RADIUS * (double) BASE_FIELD_RADIUS)
                    : geometry.width() / 32.0;
            this.blockCheckFraction += BLOCK_CHECKS_PER_SECOND * coverageScale / 20.0;
            int blockChecks = (int) Math.floor(this.blockCheckFraction);
            this.blockCheckFraction -= blockChecks;
            this.scanBlocks(serverLevel, geometry, blockChecks);
        } else {
            // With cleanup off the carried fraction is dropped, so turning it back on does not
            // start with a leftover budget.
            this.blockCheckFraction = 0.0;
        }

        if (Math.floorMod(serverLevel.getGameTime() + phase, 100L) == 0L) {
            serverLevel.playSound(null, this.worldPosition, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 0.25f, 1.65f);
        }
    }

    /**
     * The box query is only a coarse filter; each candidate is then checked against the exact
     * field shape. Living targets must pass WhiteoutTargeting, while scent and tendril entities
     * are discarded whatever their state. The block entity is marked dirty even when nothing was
     * found.
     */
    private void suppressFieldBiology(ServerLevel serverLevel, ContainmentFieldGeometry geometry) {
        AABB bounds = geometry.bounds(this.worldPosition);
        for (LivingEntity target : serverLevel.getEntitiesOfClass(
                LivingEntity.class,
                bounds,
                entity -> entity.isAlive() && WhiteoutTargeting.isAffected(entity))) {
            if (!geometry.contains(this.worldPosition, target.getX(), target.getY(), target.getZ())) {
                continue;
            }
            // The frozen counter is only raised to 100, never lowered, so stronger freezes from
            // other sources are kept.
            CryogenicSaturationManager.add(target, 7.5, null);
            target.setTicksFrozen(Math.max(target.getTicksFrozen(), 100));
            target.addEffect(new MobEffectInstance(Seffects.FROSTBITE, 60, 0));
            this.parasitesSuppressed++;
        }

        for (ScentEntity scent : serverLevel.getEntitiesOfClass(ScentEntity.class, bounds)) {
            if (!geometry.contains(this.worldPosition, scent.getX(), scent.getY(), scent.getZ())) {
                continue;
            }
            scent.discard();
            this.signalsRemoved++;
        }

        for (InfectionTendril tendril : serverLevel.getEntitiesOfClass(InfectionTendril.class, bounds)) {
            if (!geometry.contains(this.worldPosition, tendril.getX(), tendril.getY(), tendril.getZ())) {
                continue;
            }
            tendril.discard();
            this.signalsRemoved++;
        }
        this.setChanged();
    }

    /**
     * Each check takes the next index in the geometry's scan order and wraps at the scan volume,
     * so a field is covered across many ticks. Offsets outside the field shape still use up a
     * check, and unloaded chunks are skipped rather than loaded.
     */
    private void scanBlocks(ServerLevel serverLevel, ContainmentFieldGeometry geometry, int blockChecks) {
        int volume = geometry.scanVolume();
        for (int i = 0; i < blockChecks; i++) {
            // floorMod keeps the index within 0 to volume - 1 even after scanCursor overflows to a
            // negative value.
            int index = Math.floorMod(this.scanCursor++, volume);
            BlockPos offset = geometry.scanOffset(index);
            BlockPos targetPos = this.worldPosition.offset(offset);
            if (!geometry.containsBlockOffset(offset) || !serverLevel.hasChunkAt(targetPos)) {
                continue;
            }
            BlockState current = serverLevel.getBlockState(targetPos);
            if (WhiteoutTargeting.isBlockImmune(current)) {
                continue;
            }
            BlockState cleaned = FreezeShellProjectile.cleanedState(current);
            // Blocks with no cleaned form from FreezeShellProjectile that are still explicitly
            // cleanable are removed; a block holding a fluid becomes that fluid's own block
            // instead of air.
            if (cleaned == null && WhiteoutTargeting.isExplicitlyCleanable(current)) {
                cleaned = current.getFluidState().isEmpty()
                        ? Blocks.AIR.defaultBlockState()
                        : current.getFluidState().createLegacyBlock();
            }
            // UPDATE_ALL sends a block update and syncs clients. The counter only grows when setBlock
            // reports that the block actually changed.
            if (cleaned != null && serverLevel.setBlock(targetPos, cleaned, Block.UPDATE_ALL)) {
                this.blocksCleaned++;
                this.setChanged();
            }
        }
    }

    /**
     * The query box is widened by 2 blocks so entities just outside the field, about to cross, are
     * found. Each entity is judged on its move from last tick's position (xOld/yOld/zOld) to its
     * current one, and only an entity that was pushed back takes the damage, freeze, frostbite and
     * saturation penalties.
     */
    private void enforcePhysicalContainment(ServerLevel serverLevel, ContainmentFieldGeometry geometry) {
        AABB query = geometry.bounds(this.worldPosition).inflate(2.0);
        for (LivingEntity target : serverLevel.getEntitiesOfClass(
                LivingEntity.class,
                query,
                entity -> entity.isAlive() && WhiteoutTargeting.isAffected(entity))) {
            double oldX = target.xOld;
            double oldY = target.yOld;
            double oldZ = target.zOld;
            boolean rejected = geometry.mode() == ContainmentFieldMode.RADIAL
                    ? this.rejectRadialEntry(target, geometry, oldX, oldY, oldZ)
                    : this.rejectWallCrossing(target, geometry, oldX, oldY, oldZ);
            if (!rejected) {
                continue;
            }
            target.hurt(target.damageSources().freeze(), 1.0f);
            target.setTicksFrozen(Math.max(target.getTicksFrozen(), 80));
            target.addEffect(new MobEffectInstance(Seffects.FROSTBITE, 40, 0));
            CryogenicSaturationManager.add(target, 4.0, null);
            this.parasitesSuppressed++;
        }
    }

    /**
     * Rejects only a move from outside the sphere to inside it; entities already inside, or moving
     * outward, are left alone. The centre sits 0.70 above the block's base. The entity is placed
     * just outside along the line from the centre to its old position. Example: radius 16 and
     * width 0.6 give a safe radius of 16 + 0.3 + 0.15 = 16.45.
     */
    private boolean rejectRadialEntry(
            LivingEntity target,
            ContainmentFieldGeometry geometry,
            double oldX,
            double oldY,
            double oldZ) {
        double cx = this.worldPosition.getX() + 0.5;
        double cy = this.worldPosition.getY() + 0.70;
        double cz = this.worldPosition.getZ() + 0.5;
        double radius = geometry.extent();
        double oldDx = oldX - cx;
        double oldDy = oldY - cy;
        double oldDz = oldZ - cz;
        double newDx = target.getX() - cx;
        double newDy = target.getY() - cy;
        double newDz = target.getZ() - cz;
        double oldDistance = oldDx * oldDx + oldDy * oldDy + oldDz * oldDz;
        double newDistance = newDx * newDx + newDy * newDy + newDz * newDz;
        // With radius 0, as when overstressed, no squared distance is below zero, so nothing is
        // rejected.
        if (oldDistance < radius * radius || newDistance >= radius * radius) {
            return false;
        }

        Vec3 outward = new Vec3(oldDx, oldDy, oldDz);
        // Guards against normalizing a zero-length vector by falling back to +Z.
        if (outward.lengthSqr() < 1.0e-6) {
            outward = new Vec3(0.0, 0.0, 1.0);
        }
        outward = outward.normalize();
        double safeRadius = radius + target.getBbWidth() * 0.5 + 0.15;
        target.teleportTo(
                cx + outward.x * safeRadius,
                cy + outward.y * safeRadius,
                cz + outward.z * safeRadius);
        // The outward shove with a small upward lift is applied through hasImpulse so the new
        // motion takes effect.
        target.setDeltaMovement(outward.scale(0.48).add(0.0, 0.08, 0.0));
        target.hasImpulse = true;
        return true;
    }

    /**
     * The wall is a slab centred on the projector, whose thickness runs along the facing axis
     * ("normal") and whose width runs along the other horizontal axis ("lateral"). A move is
     * rejected when it reaches the face area and either enters the slab margin or jumps clean
     * across the slab in one tick.
     */
    private boolean rejectWallCrossing(
            LivingEntity target,
            ContainmentFieldGeometry geometry,
            double oldX,
            double oldY,
            double oldZ) {
        double cx = this.worldPosition.getX() + 0.5;
        double cy = this.worldPosition.getY() + 0.70;
        double cz = this.worldPosition.getZ() + 0.5;
        boolean normalIsZ = geometry.facing().getAxis() == Direction.Axis.Z;
        double oldNormal = normalIsZ ? oldZ - cz : oldX - cx;
        double newNormal = normalIsZ ? target.getZ() - cz : target.getX() - cx;
        double oldLateral = normalIsZ ? oldX - cx : oldZ - cz;
        double newLateral = normalIsZ ? target.getX() - cx : target.getZ() - cz;
        double halfDepth = geometry.wallDepth() / 2.0;
        double margin = target.getBbWidth() * 0.5 + 0.12;
        // The nearer of the old and new positions is used, so an entity that slides along the edge
        // while crossing still counts.
        boolean reachesFace = Math.min(Math.abs(oldLateral), Math.abs(newLateral)) <= geometry.extent() + 0.5 + margin
                && Math.min(Math.abs(oldY - cy), Math.abs(target.getY() - cy)) <= geometry.wallHeight() / 2.0 + target.getBbHeight();
        // Example: depth 3 gives halfDepth 1.5, and width 0.6 gives margin 0.42. A move from
        // |normal| 2.5 to 1.8 crosses 1.92 and is rejected.
        boolean enteredSlab = Math.abs(oldNormal) > halfDepth + margin
                && Math.abs(newNormal) <= halfDepth + margin;
        // A sign change with both positions outside the slab catches fast movers that skip the
        // slab within a single tick.
        boolean crossedThrough = oldNormal * newNormal < 0.0
                && Math.abs(oldNormal) > halfDepth
                && Math.abs(newNormal) > halfDepth;
        if (!reachesFace || !(enteredSlab || crossedThrough)) {
            return false;
        }

        // The entity goes back to the side it came from, 0.10 past the margin (2.02 in the example
        // above), keeping its lateral and vertical position. An old normal of exactly 0 counts as
        // the positive side.
        double side = oldNormal < 0.0 ? -1.0 : 1.0;
        double safeNormal = side * (halfDepth + margin + 0.10);
        double safeX = normalIsZ ? target.getX() : cx + safeNormal;
        double safeZ = normalIsZ ? cz + safeNormal : target.getZ();
        target.teleportTo(safeX, target.getY(), safeZ);
        Vec3 push = normalIsZ ? new Vec3(0.0, 0.08, side * 0.52) : new Vec3(side * 0.52, 0.08, 0.0);
        target.setDeltaMovement(push);
        target.hasImpulse = true;
        return true;
    }

    public ItemStackHandler inventory() {
        return this.inventory;
    }

    /**
     * Non-charged stacks are ignored. One copy goes into the slot, and inventoryChanged then
     * reloads coolant and resets the counters from it.
     */
    public void assemblySwapCartridge(ItemStack charged) {
        if (!charged.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get())) {
            return;
        }
        this.inventory.setStackInSlot(0, charged.copyWithCount(1));
    }

    /**
     * Returning null for DOWN exposes no item handler on the bottom face.
     */
    public IItemHandler itemHandlerForSide(@Nullable Direction side) {
        if (side == null) {
            return this.unsidedAutomation;
        }
        if (side == Direction.DOWN) {
            return null;
        }
        return side == Direction.UP ? this.topInput : this.sideOutput;
    }

    /**
     * Charge is read from the cartridge itself, so a partly used cartridge resumes where it left
     * off. A non-charged slot zeroes coolant.
     */
    private void inventoryChanged() {
        ItemStack stack = this.inventory.getStackInSlot(0);
        // Computed before coolantTicks is updated, so it reflects whether the projector was
        // running just before the slot changed to something other than a charged cartridge.
        boolean interruptedWhileActive = this.coolantTicks > 0 && this.isPowered()
                && !stack.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get());
        if (stack.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get())) {
            this.coolantTicks = CDUCoolantCartridgeItem.remaining(stack);
            this.coolantFraction = 0.0;
            this.activeFieldTicks = 0;
            this.blocksCleaned = 0;
            this.signalsRemoved = 0;
            this.parasitesSuppressed = 0;
            this.awardedActivation = false;
            // The warning stage starts from the inserted charge, so an already low cartridge does
            // not warn at once. Example: 12000 ticks is at most 13500, giving stage 1, so only the
            // 10% warning can still fire.
            this.coolantWarningStage = this.coolantTicks <= 90 * 60 ? 2 : this.coolantTicks <= 225 * 60 ? 1 : 0;
        } else {
            this.coolantTicks = 0;
            this.coolantFraction = 0.0;
            this.activeFieldTicks = 0;
        }
        // Only an interruption shuts the field down here; normal depletion is handled by tick,
        // where coolantTicks is already zero and this flag is false.
        if (interruptedWhileActive && this.level instanceof ServerLevel serverLevel) {
            ActiveContainmentFields.remove(serverLevel, this.worldPosition);
            this.updateActiveState(false);
            serverLevel.playSound(null, this.worldPosition, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 0.7f, 1.2f);
        }
        this.setChanged();
        if (this.level != null && !this.level.isClientSide) {
            this.sendData();
        }
    }

    /**
     * Fails when the stack is not a charged cartridge or the slot is occupied. On the client it
     * returns true without changing anything, so the interaction counts as handled while the
     * server does the work. Creative players keep their stack.
     */
    public boolean loadDirect(Player player, ItemStack stack) {
        if (!stack.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get())
                || !this.inventory.getStackInSlot(0).isEmpty()) {
            return false;
        }
        if (this.level == null || this.level.isClientSide) {
            return true;
        }
        this.inventory.setStackInSlot(0, stack.copyWithCount(1));
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        this.operator = player.getUUID();
        return true;
    }

    public int reserveSeconds() {
        return this.coolantTicks / 20;
    }

    /**
     * Runtime is ticks / (20 × consumption), rounded up. Example: 54000 ticks at a multiplier of
     * 1.5 gives 1800 seconds. With no consumption it falls back to the raw reserve, coolantTicks /
     * 20 truncated.
     */
    public int estimatedRuntimeSeconds() {
        double consumption = this.coolantConsumptionMultiplier();
        if (consumption <= 0.0) {
            return this.reserveSeconds();
        }
        return (int) Math.ceil(this.coolantTicks / (20.0 * consumption));
    }

    public int coolantTicksRemaining() {
        return this.coolantTicks;
    }

    public float kineticSpeed() {
        return this.getSpeed();
    }

    public boolean kineticOverstressed() {
        return this.isOverStressed();
    }

    /**
     * Overstress collapses the radius to 0, and with it the wall half-width.
     */
    public double currentFieldRadius() {
        return this.isOverStressed() ? 0.0 : WhiteoutKineticScaling.projectorRadius(this.getSpeed());
    }

    public double coolantConsumptionMultiplier() {
        if (this.isOverStressed()) {
            return 0.0;
        }
        double consumption = WhiteoutKineticScaling.projectorConsumption(this.getSpeed());
        // Wall mode scales consumption by its own configured multiplier.
        return this.fieldMode == ContainmentFieldMode.WALL
                ? consumption * FreezeConfig.PROJECTOR_WALL_CONSUMPTION_MULTIPLIER.get()
                : consumption;
    }

    public ContainmentFieldMode fieldMode() {
        return this.fieldMode;
    }

    public Direction fieldFacing() {
        BlockState state = this.getBlockState();
        return state.hasProperty(CryogenicContainmentProjectorBlock.FACING)
                ? state.getValue(CryogenicContainmentProjectorBlock.FACING)
                : Direction.NORTH;
    }

    public int wallDepth() {
        return FreezeConfig.PROJECTOR_WALL_DEPTH.get();
    }

    /**
     * The result is clamped to 3–64 blocks. Example: a configured base of 9 and a scaled value of
     * 12 give 9 + 12 − 9 = 12.
     */
    public int wallHeight() {
        int configuredBase = FreezeConfig.PROJECTOR_WALL_HEIGHT.get();
        int scaled = (int) Math.round(WhiteoutKineticScaling.projectorWallHeight(this.getSpeed()));
        return Math.max(3, Math.min(64, configuredBase + scaled - 9));
    }

    public double wallHalfWidth() {
        // The wall reaches half again as far sideways as the radial field radius.
        return this.currentFieldRadius() * 1.5;
    }

    /**
     * The extra 1 counts the projector's own column. Example: radius 16 gives a half-width of 24
     * and a width of 49.
     */
    public double wallWidth() {
        return this.wallHalfWidth() * 2.0 + 1.0;
    }

    /**
     * Extent means the radius in radial mode and the half-width in wall mode; depth and height are
     * passed in both modes.
     */
    public ContainmentFieldGeometry fieldGeometry() {
        double extent = this.fieldMode == ContainmentFieldMode.WALL
                ? this.wallHalfWidth()
                : this.currentFieldRadius();
        return new ContainmentFieldGeometry(this.fieldMode, this.fieldFacing(), extent, this.wallDepth(), this.wallHeight());
    }

    /**
     * The render box covers the whole field plus one block, so the field keeps rendering when the
     * projector block itself is off screen.
     */
    @Override
    public AABB getRenderBoundingBox() {
        return this.fieldGeometry().bounds(this.worldPosition).inflate(1.0);
    }

    /**
     * The scan cursor restarts because its index refers to the previous mode's scan order.
     */
    public void cycleFieldMode() {
        this.fieldMode = this.fieldMode.next();
        this.scanCursor = 0;
        this.setChanged();
        if (this.level != null && !this.level.isClientSide) {
            this.sendData();
        }
    }

    public boolean cleanupEnabled() {
        return this.cleanupEnabled;
    }

    public void toggleCleanupMode() {
        this.cleanupEnabled = !this.cleanupEnabled;
        this.blockCheckFraction = 0.0;
        this.setChanged();
        if (this.level != null && !this.level.isClientSide) {
            this.sendData();
        }
    }

    public boolean canExtractCartridge() {
        return true;
    }

    /**
     * Scales remaining charge to 1–15 and reports 0 only when coolant is empty or the network is
     * overstressed. Example: 27000 ticks gives 27000 × 15 / 54000 = 7.
     */
    public int comparatorLevel() {
        return this.coolantTicks <= 0 || this.isOverStressed() ? 0 : Math.max(1, this.coolantTicks * 15 / CARTRIDGE_TICKS);
    }

    /**
     * The order of the checks decides the result: a depleted cartridge wins over everything, an
     * empty slot comes next, and overstress ("jammed") is reported before low speed ("stopped").
     */
    public String statusKey() {
        ItemStack stack = this.inventory.getStackInSlot(0);
        if (stack.is(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get())) {
            return "depleted";
        }
        if (stack.isEmpty()) {
            return "empty";
        }
        if (this.isOverStressed()) {
            return "jammed";
        }
        if (Math.abs(this.getSpeed()) < MINIMUM_SPEED) {
            return "stopped";
        }
        return "active";
    }

    public long parasitesSuppressed() {
        return this.parasitesSuppressed;
    }

    public long signalsRemoved() {
        return this.signalsRemoved;
    }

    public long blocksCleaned() {
        return this.blocksCleaned;
    }

    /**
     * Runs only on the server. A charged cartridge is dropped with the current tick count written
     * into it, and clearing the slot afterwards resets coolant through inventoryChanged.
     */
    public void dropContents() {
        if (this.level == null || this.level.isClientSide) {
            return;
        }
        ItemStack stack = this.inventory.getStackInSlot(0);
        if (!stack.isEmpty()) {
            ItemStack dropped = stack.copy();
            if (dropped.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get())) {
                CDUCoolantCartridgeItem.setRemaining(dropped, this.coolantTicks);
            }
            Containers.dropItemStack(this.level,
                    this.worldPosition.getX() + 0.5,
                    this.worldPosition.getY() + 0.5,
                    this.worldPosition.getZ() + 0.5,
                    dropped);
            this.inventory.setStackInSlot(0, ItemStack.EMPTY);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.sporecannons.cryogenic_containment_projector");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new CryogenicContainmentProjectorMenu(id, inventory, this);
    }

    /**
     * The inventory is read before coolant, so coolantTicks comes from the cartridge's own stored
     * charge rather than the saved counter whenever one exists. Missing keys fall back to the
     * tag's zero, false or empty defaults.
     */
    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if (tag.contains("Inventory")) {
            this.inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        }
        int savedCoolant = tag.getInt("CoolantTicks");
        ItemStack cartridge = this.inventory.getStackInSlot(0);
        if (cartridge.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get())) {
            // Example for an old save: a saved 6000 becomes 6000 × 3 = 18000, capped at
            // CARTRIDGE_TICKS, and a saved 0 means a full cartridge. The result is written back
            // into the cartridge so later loads take the stored-charge path.
            if (CDUCoolantCartridgeItem.hasStoredCharge(cartridge)) {
                this.coolantTicks = CDUCoolantCartridgeItem.remaining(cartridge);
            } else {
                // Cartridges without a stored charge take the saved tick counter, rescaled from the legacy capacity.
                this.coolantTicks = savedCoolant > 0
                        ? Math.min(CARTRIDGE_TICKS, (int) Math.round(savedCoolant * (double) CARTRIDGE_TICKS / LEGACY_CARTRIDGE_TICKS))
                        : CARTRIDGE_TICKS;
                CDUCoolantCartridgeItem.setRemaining(cartridge, this.coolantTicks);
            }
        } else {
            this.coolantTicks = 0;
        }
        this.coolantFraction = tag.getDouble("CoolantFraction");
        this.blockCheckFraction = tag.getDouble("BlockCheckFraction");
        this.activeFieldTicks = tag.getInt("ActiveFieldTicks");
        this.scanCursor = tag.getInt("ScanCursor");
        this.parasitesSuppressed = tag.getLong("ParasitesSuppressed");
        this.signalsRemoved = tag.getLong("SignalsRemoved");
        this.blocksCleaned = tag.getLong("BlocksCleaned");
        this.awardedActivation = tag.getBoolean("AwardedActivation");
        this.fieldMode = ContainmentFieldMode.byName(tag.getString("FieldMode"));
        // A missing key leaves cleanup enabled, matching the field's default.
        this.cleanupEnabled = !tag.contains("CleanupEnabled") || tag.getBoolean("CleanupEnabled");
        this.lastReportedStatus = tag.getString("LastReportedStatus");
        this.coolantWarningStage = tag.getInt("CoolantWarningStage");
        this.operator = tag.hasUUID("Operator") ? tag.getUUID("Operator") : null;
    }

    /**
     * CoolantTicks is still written alongside the cartridge's own charge so the fallback path in
     * read has a value.
     */
    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("Inventory", this.inventory.serializeNBT(registries));
        tag.putInt("CoolantTicks", this.coolantTicks);
        tag.putDouble("CoolantFraction", this.coolantFraction);
        tag.putDouble("BlockCheckFraction", this.blockCheckFraction);
        tag.putInt("ActiveFieldTicks", this.activeFieldTicks);
        tag.putInt("ScanCursor", this.scanCursor);
        tag.putLong("ParasitesSuppressed", this.parasitesSuppressed);
        tag.putLong("SignalsRemoved", this.signalsRemoved);
        tag.putLong("BlocksCleaned", this.blocksCleaned);
        tag.putBoolean("AwardedActivation", this.awardedActivation);
        tag.putString("FieldMode", this.fieldMode.serializedName());
        tag.putBoolean("CleanupEnabled", this.cleanupEnabled);
        tag.putString("LastReportedStatus", this.lastReportedStatus);
        tag.putInt("CoolantWarningStage", this.coolantWarningStage);
        if (this.operator != null) {
            tag.putUUID("Operator", this.operator);
        }
    }

    /**
     * Views the shared single slot and ignores the slot argument, always using slot 0. Insertion
     * goes through the main inventory, which enforces the charged-cartridge rule and the limit of
     * one.
     */
    private final class SidedProjectorHandler implements IItemHandler {
        private final boolean insert;
        private final boolean extract;

        private SidedProjectorHandler(boolean insert, boolean extract) {
            this.insert = insert;
            this.extract = extract;
        }

        @Override
        public int getSlots() {
            return 1;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return CryogenicContainmentProjectorBlockEntity.this.inventory.getStackInSlot(0);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return this.insert
                    ? CryogenicContainmentProjectorBlockEntity.this.inventory.insertItem(0, stack, simulate)
                    : stack;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Only depleted cartridges can be pulled out, so automation never removes a cartridge
            // that still has charge, even through an extract-capable side.
            return this.extract
                    && CryogenicContainmentProjectorBlockEntity.this.inventory.getStackInSlot(0)
                            .is(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get())
                    ? CryogenicContainmentProjectorBlockEntity.this.inventory.extractItem(0, amount, simulate)
                    : ItemStack.EMPTY;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return this.insert && CryogenicContainmentProjectorBlockEntity.this.inventory.isItemValid(0, stack);
        }
    }
}
