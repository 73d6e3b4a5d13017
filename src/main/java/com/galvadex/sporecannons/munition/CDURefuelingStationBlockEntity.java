/*
 * Kinetic machine that turns a depleted coolant cartridge into a charged one by using one cryogel
 * item and 1000 mB of water. Progress rises each server tick by a multiplier that depends on
 * speed, until it reaches 160. Item and tank changes all go through contentsChanged, which saves
 * the block and syncs it to clients. Wrapped handlers limit access by side: the top takes cryogel,
 * the two side faces away from the front/back axis handle cartridges, and only the front face
 * accepts water, fill-only. Write and read persist the inventory, tank, progress and operator
 * UUID, and the operator receives the refill criterion.
 */
package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;
import com.galvadex.sporecannons.registry.SporeCannonsItems;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public final class CDURefuelingStationBlockEntity extends KineticBlockEntity implements MenuProvider {
    /**
     * Only statusKey compares against this value; whether work actually happens is decided by
     * processingMultiplier.
     */
    public static final float MINIMUM_SPEED = 32.0F;
    /**
     * Progress units needed per cartridge; at a multiplier of 1.0 this is 160 ticks, or 8 seconds.
     */
    public static final int PROCESS_TIME = 160;
    /**
     * The tank holds enough water for four cartridges.
     */
    public static final int TANK_CAPACITY = 4_000;
    public static final int WATER_PER_CARTRIDGE = 1_000;
    public static final int CRYOGEL_SLOT = 0;
    public static final int CARTRIDGE_SLOT = 1;

    private final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        public int getSlotLimit(int slot) {
            // The cartridge slot holds a single item, which matches tick replacing it with exactly
            // one charged cartridge.
            return slot == CARTRIDGE_SLOT ? 1 : 64;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Insertion rejects charged cartridges; tick places them directly with setStackInSlot.
            return slot == CRYOGEL_SLOT
                    ? stack.is(SporeCannonsItems.STABILIZED_CRYOGEL.get())
                    : stack.is(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get());
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Every slot change routes to the outer contentsChanged, so it is saved and synced.
            contentsChanged();
        }
    };

    /**
     * The validator admits only water, so the fill method and every wrapper built on it refuse
     * other fluids.
     */
    private final FluidTank waterTank = new FluidTank(TANK_CAPACITY, stack -> stack.getFluid() == Fluids.WATER) {
        @Override
        protected void onContentsChanged() {
            contentsChanged();
        }
    };

    /**
     * The top face can insert cryogel but cannot extract it.
     */
    private final IItemHandler cryogelInput = new StationItemHandler(true, false, CRYOGEL_SLOT);
    /**
     * Side faces can insert depleted cartridges, and extraction is limited to charged ones.
     */
    private final IItemHandler cartridgeAccess = new StationItemHandler(true, true, CARTRIDGE_SLOT);
    private final IFluidHandler waterInput = new FillOnlyFluidHandler();

    /**
     * Kept as a float because the multiplier can be fractional.
     */
    private float progress;
    /**
     * Holds the last player who poured a water bucket, and is null until one does. Water added
     * through fillWaterFromAssembly or the fluid handler does not change it.
     */
    private UUID operator;

    public CDURefuelingStationBlockEntity(BlockPos position, BlockState state) {
        this(SporeCannonsBlockEntities.CDU_REFUELING_STATION.get(), position, state);
    }

    public CDURefuelingStationBlockEntity(
            BlockEntityType<?> type,
            BlockPos position,
            BlockState state) {
        super(type, position, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public float calculateStressApplied() {
        // Constant stress impact, whether or not the machine is working.
        return 16.0F;
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) return;

        ServerLevel serverLevel = (ServerLevel) level;
        // Missing inputs throw away partial progress. The sync is sent only when progress actually
        // changes, not on every idle tick.
        if (!canProcess()) {
            if (progress != 0.0F) {
                progress = 0.0F;
                contentsChanged();
            }
            return;
        }

        double power = processingMultiplier();
        // When the machine is overstressed or the multiplier is zero or less, progress is kept but
        // not advanced.
        if (power <= 0.0) return;
        progress += (float) power;
        if (serverLevel.getGameTime() % 10L == 0L) {
            serverLevel.sendParticles(ParticleTypes.SNOWFLAKE,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 1.05, worldPosition.getZ() + 0.5,
                    3, 0.22, 0.08, 0.22, 0.015);
        }

        if (progress < PROCESS_TIME) {
            // While working, clients are synced every 5 ticks so the progress readout updates
            // without a packet on every tick.
            if (serverLevel.getGameTime() % 5L == 0L) contentsChanged();
            return;
        }

        // Any overshoot past 160 is discarded. At a multiplier of 2.0, a cartridge finishes after
        // 80 ticks.
        progress = 0.0F;
        inventory.extractItem(CRYOGEL_SLOT, 1, false);
        waterTank.drain(WATER_PER_CARTRIDGE, IFluidHandler.FluidAction.EXECUTE);
        inventory.setStackInSlot(CARTRIDGE_SLOT,
                new ItemStack(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()));
        serverLevel.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE,
                SoundSource.BLOCKS, 0.75F, 1.7F);
        serverLevel.sendParticles(ParticleTypes.SNOWFLAKE,
                worldPosition.getX() + 0.5, worldPosition.getY() + 1.1, worldPosition.getZ() + 0.5,
                18, 0.32, 0.18, 0.32, 0.035);
        // The operator is looked up among online players, so an offline operator gets no criterion
        // trigger.
        ServerPlayer player = operator == null
                ? null
                : serverLevel.getServer().getPlayerList().getPlayer(operator);
        if (player != null) SporeCannonsCriteria.CARTRIDGE_REFILLED.get().trigger(player);
        contentsChanged();
    }

    private boolean canProcess() {
        // Needs a depleted cartridge, at least one cryogel and at least 1000 mB of water.
        return inventory.getStackInSlot(CARTRIDGE_SLOT)
                .is(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get())
                && !inventory.getStackInSlot(CRYOGEL_SLOT).isEmpty()
                && waterTank.getFluidAmount() >= WATER_PER_CARTRIDGE;
    }

    public boolean addWaterBucket(Player player, ItemStack held) {
        // Needs a full 1000 mB of free space, so a tank at 3500 rejects the bucket.
        if (!held.is(Items.WATER_BUCKET)
                || waterTank.getSpace() < WATER_PER_CARTRIDGE) return false;
        // On the client it reports success without changing state, so the interaction counts as
        // handled while the server does the fill.
        if (level == null || level.isClientSide) return true;

        waterTank.fill(new FluidStack(Fluids.WATER, WATER_PER_CARTRIDGE),
                IFluidHandler.FluidAction.EXECUTE);
        // Creative players keep their water bucket and receive no empty one.
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
            ItemStack bucket = new ItemStack(Items.BUCKET);
            // If the player's inventory is full, the empty bucket is dropped in the world.
            if (!player.getInventory().add(bucket)) player.drop(bucket, false);
        }
        operator = player.getUUID();
        level.playSound(null, worldPosition, SoundEvents.BUCKET_EMPTY,
                SoundSource.BLOCKS, 0.8F, 1.0F);
        return true;
    }

    public ItemStackHandler inventory() {
        return inventory;
    }

    public int waterAmount() {
        return waterTank.getFluidAmount();
    }

    public int fillWaterFromAssembly(int amount) {
        // Returns how much the tank accepted, which can be less than amount when space is short;
        // zero or negative requests return 0.
        if (amount <= 0) return 0;
        return waterTank.fill(new FluidStack(Fluids.WATER, amount),
                IFluidHandler.FluidAction.EXECUTE);
    }

    public int progressPercent() {
        // Progress 40 gives 25%. The cap keeps any overshoot from showing above 100.
        return Math.min(100, (int) (progress * 100.0F / PROCESS_TIME));
    }

    public float kineticSpeed() {
        return getSpeed();
    }

    public boolean kineticOverstressed() {
        return isOverStressed();
    }

    /**
     * An over-stressed machine does no work at all.
     */
    public double processingMultiplier() {
        return isOverStressed() ? 0.0 : WhiteoutKineticScaling.stationMultiplier(getSpeed());
    }

    public double estimatedProcessSeconds() {
        double multiplier = processingMultiplier();
        // A multiplier of 2.0 gives 160 / 2 / 20 = 4 seconds. A machine that cannot work reports 0
        // instead of dividing by zero.
        return multiplier <= 0.0 ? 0.0 : PROCESS_TIME / multiplier / 20.0;
    }

    public String statusKey() {
        // The order of checks sets which reason wins; with both water and cryogel missing, the
        // result is "water".
        ItemStack cartridge = inventory.getStackInSlot(CARTRIDGE_SLOT);
        if (cartridge.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get())) return "complete";
        if (cartridge.isEmpty()) return "empty";
        if (waterTank.getFluidAmount() < WATER_PER_CARTRIDGE) return "water";
        if (inventory.getStackInSlot(CRYOGEL_SLOT).isEmpty()) return "cryogel";
        if (isOverStressed()) return "jammed";
        // The speed sign only gives direction, so the magnitude is compared.
        if (Math.abs(getSpeed()) < MINIMUM_SPEED) return "stopped";
        return "processing";
    }

    @Nullable
    public IItemHandler itemHandlerForSide(@Nullable Direction side) {
        // A null side gets the raw inventory with none of the wrapper limits.
        if (side == null) return inventory;
        if (side == Direction.DOWN) return null;
        if (side == Direction.UP) return cryogelInput;
        Direction front = getBlockState().getValue(CDURefuelingStationBlock.FACING);
        // Faces on the facing axis get no item access; for a north-facing station, only east and
        // west expose cartridges.
        return side.getAxis().isHorizontal() && side.getAxis() != front.getAxis()
                ? cartridgeAccess
                : null;
    }

    public IFluidHandler fluidHandlerForSide(@Nullable Direction side) {
        // A null side still gets the fill-only wrapper rather than the tank itself.
        if (side == null) return waterInput;
        Direction front = getBlockState().getValue(CDURefuelingStationBlock.FACING);
        return side == front ? waterInput : null;
    }

    private void contentsChanged() {
        // Marks the block for saving, and sendData then pushes the state to clients on the server.
        setChanged();
        if (level != null && !level.isClientSide) sendData();
    }

    public void dropContents() {
        if (level == null || level.isClientSide) return;
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                // Drops a copy and then clears the slot, so calling this again cannot drop the
                // same items twice.
                Containers.dropItemStack(level,
                        worldPosition.getX() + 0.5,
                        worldPosition.getY() + 0.5,
                        worldPosition.getZ() + 0.5,
                        stack.copy());
            }
            inventory.setStackInSlot(slot, ItemStack.EMPTY);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(
                "block.sporecannons.cdu_refueling_station");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new CDURefuelingStationMenu(containerId, inventory, this);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // Writes the same fields for client packets and saves, so clients see progress and the
        // tank.
        super.write(tag, registries, clientPacket);
        tag.put("Inventory", inventory.serializeNBT(registries));
        tag.put("WaterTank", waterTank.writeToNBT(registries, new CompoundTag()));
        tag.putFloat("Progress", progress);
        if (operator != null) tag.putUUID("Operator", operator);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if (tag.contains("Inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        }
        if (tag.contains("WaterTank")) {
            waterTank.readFromNBT(registries, tag.getCompound("WaterTank"));
        }
        // getFloat returns 0 when the key is absent, so older data starts with no progress.
        progress = tag.getFloat("Progress");
        operator = tag.hasUUID("Operator") ? tag.getUUID("Operator") : null;
    }

    /**
     * Each wrapper shows one slot and maps it to realSlot, ignoring the slot index it is given.
     */
    private final class StationItemHandler implements IItemHandler {
        private final boolean insert;
        private final boolean extract;
        private final int realSlot;

        private StationItemHandler(boolean insert, boolean extract, int realSlot) {
            this.insert = insert;
            this.extract = extract;
            this.realSlot = realSlot;
        }

        @Override
        public int getSlots() {
            return 1;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return inventory.getStackInSlot(realSlot);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return insert ? inventory.insertItem(realSlot, stack, simulate) : stack;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Only a charged cartridge can be pulled, so automation cannot remove a depleted
            // cartridge while it is being refilled.
            if (!extract
                    || !inventory.getStackInSlot(realSlot)
                            .is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get())) {
                return ItemStack.EMPTY;
            }
            return inventory.extractItem(realSlot, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return inventory.getSlotLimit(realSlot);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return insert && inventory.isItemValid(realSlot, stack);
        }
    }

    /**
     * Drain always returns empty, so outside handlers can only add water; tick drains the tank
     * directly.
     */
    private final class FillOnlyFluidHandler implements IFluidHandler {
        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            // The tank index is ignored because there is only one tank.
            return waterTank.getFluidInTank(0);
        }

        @Override
        public int getTankCapacity(int tank) {
            return TANK_CAPACITY;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return waterTank.isFluidValid(stack);
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            return waterTank.fill(resource, action);
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            return FluidStack.EMPTY;
        }
    }
}
