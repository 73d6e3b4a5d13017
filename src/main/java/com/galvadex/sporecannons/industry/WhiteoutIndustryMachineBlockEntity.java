/*
 * Runs one of two machines chosen by its block: a cultivator that turns nutrients and water into
 * copies of its biomass input, or a cryogenic processor that freezes biomass, makes snowballs from
 * a snowball input, or makes blue ice when its input is empty, paying with coolant from a
 * cartridge and sometimes water. Each server tick, tick checks canProcess, adds a speed-based
 * multiplier to progress, and once progress reaches processTime it reads the expected output, pays
 * the costs and merges the product into the output slot. The inventory, water tank and progress
 * are shared with side-specific automation handlers and with the status getters used by the menu.
 * Every change goes through contentsChanged, which marks the entity dirty and, on the server,
 * syncs it to clients.
 */
package com.galvadex.sporecannons.industry;

import com.Harbinger.Spore.core.Sblocks;
import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.munition.CDUCoolantCartridgeItem;
import com.galvadex.sporecannons.munition.WhiteoutKineticScaling;
import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.galvadex.sporecannons.registry.SporeCannonsItems;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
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

public final class WhiteoutIndustryMachineBlockEntity extends KineticBlockEntity implements MenuProvider {
    /**
     * Slot indices shared by the inventory, the automation handlers and the menu; the output slot
     * is filled only by tick.
     */
    public static final int INPUT_SLOT = 0;
    public static final int RESOURCE_SLOT = 1;
    public static final int OUTPUT_SLOT = 2;
    /**
     * Tank capacity in millibuckets, so four buckets; addWaterBucket adds 1000 at a time.
     */
    public static final int TANK_CAPACITY = 4000;
    /**
     * Items the cultivator accepts in its input slot and copies one at a time.
     */
    public static final TagKey<Item> CULTIVABLE_BIOMASS = TagKey.create(Registries.ITEM, SporeCannons.id("cultivable_biomass"));
    public static final TagKey<Item> CRYOGENIC_PROCESSABLE_BIOMASS = TagKey.create(Registries.ITEM, SporeCannons.id("cryogenic_processable_biomass"));
    /**
     * Items the cultivator accepts in its resource slot; one is spent per cycle.
     */
    public static final TagKey<Item> CULTIVATOR_NUTRIENTS = TagKey.create(Registries.ITEM, SporeCannons.id("cultivator_nutrients"));

    /**
     * Three-slot store for input, resource and output; its validity and limit rules depend on
     * kind(), so they follow the block it sits in.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(3) {
        @Override
        public int getSlotLimit(int slot) {
            // The processor keeps exactly one cartridge, so the coolant count read from and
            // written to the slot's stack belongs to a single item, and replacing it with a
            // depleted cartridge swaps one for one.
            return kind() == IndustryMachineKind.CRYOGENIC_PROCESSOR && slot == RESOURCE_SLOT ? 1 : super.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Nothing may be inserted into the output; tick writes it with setStackInSlot and
            // grow, which skip this check.
            if (slot == OUTPUT_SLOT) return false;
            return switch (kind()) {
                case CULTIVATOR -> slot == INPUT_SLOT ? stack.is(CULTIVABLE_BIOMASS) : stack.is(CULTIVATOR_NUTRIENTS);
                case CRYOGENIC_PROCESSOR -> slot == INPUT_SLOT
                        ? stack.is(CRYOGENIC_PROCESSABLE_BIOMASS) || stack.is(Items.SNOWBALL)
                        : stack.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()) && CDUCoolantCartridgeItem.remaining(stack) > 0;
            };
        }

        @Override
        protected void onContentsChanged(int slot) {
            // A new or removed input can switch the processor mode, so a partial cycle never
            // carries over into different input. Topping up the same input keeps the progress.
            if (slot == INPUT_SLOT && level != null && !level.isClientSide && !ItemStack.isSameItemSameComponents(getStackInSlot(INPUT_SLOT), cycleInput)) progress = 0.0F;
            // Remembering one item of the latest input keeps the comparison above current, so each
            // later change is judged against what is in the slot now.
            if (slot == INPUT_SLOT) cycleInput = getStackInSlot(INPUT_SLOT).copyWithCount(1);
            contentsChanged();
        }
    };
    /**
     * The filter limits the tank to water; any other fluid is refused on fill.
     */
    private final FluidTank waterTank = new FluidTank(TANK_CAPACITY, stack -> stack.getFluid() == Fluids.WATER) {
        @Override
        protected void onContentsChanged() {
            WhiteoutIndustryMachineBlockEntity.this.contentsChanged();
        }
    };
    /**
     * Automation views: sides other than the bottom insert and take finished goods, the bottom
     * only extracts, and fluid can only be added.
     */
    private final IItemHandler automation = new MachineItemHandler(false);
    private final IItemHandler outputAutomation = new MachineItemHandler(true);
    private final IFluidHandler waterInput = new FillOnlyWaterHandler();
    /**
     * Progress in processing ticks, each weighted by the speed multiplier; stored as a float
     * because the multiplier can be fractional.
     */
    private float progress;
    /** A single item of the input that the current progress was made on. */
    private ItemStack cycleInput = ItemStack.EMPTY;

    public WhiteoutIndustryMachineBlockEntity(BlockPos pos, BlockState state) {
        this(SporeCannonsBlockEntities.WHITEOUT_INDUSTRY_MACHINE.get(), pos, state);
    }

    public WhiteoutIndustryMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public IndustryMachineKind kind() {
        // A block that is not a machine block falls back to the cultivator.
        return getBlockState().getBlock() instanceof WhiteoutIndustryMachineBlock machine ? machine.kind() : IndustryMachineKind.CULTIVATOR;
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public float calculateStressApplied() {
        // The processor puts more stress on the kinetic network than the cultivator.
        return kind() == IndustryMachineKind.CULTIVATOR ? 32.0F : 48.0F;
    }

    @Override
    public void tick() {
        super.tick();
        // Clients only run the kinetic update; all processing happens on the server.
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!canProcess()) {
            // A missing input, cost or output space resets progress, and the sync is sent only
            // when the value actually changed.
            if (progress != 0.0F) { progress = 0.0F; contentsChanged(); }
            return;
        }
        double multiplier = processingMultiplier();
        // A zero multiplier pauses the machine without losing the progress made so far.
        if (multiplier <= 0.0) return;
        progress += (float) multiplier;
        if (progress < processTime()) {
            // While a cycle runs, clients are synced once every 10 game ticks so the progress bar
            // moves without a packet per tick.
            if (serverLevel.getGameTime() % 10L == 0L) contentsChanged();
            return;
        }
        progress = 0.0F;
        // The output and costs are read before any extraction, because taking the last biomass
        // empties the input slot and changes the processor's mode.
        ItemStack produced = expectedOutput();
        if (kind() == IndustryMachineKind.CULTIVATOR) {
            // The cultivator spends one nutrient and water but keeps its input, so each cycle adds
            // one more of the biomass to the output.
            inventory.extractItem(RESOURCE_SLOT, 1, false);
            waterTank.drain(FreezeConfig.CULTIVATOR_WATER_PER_CYCLE.get(), IFluidHandler.FluidAction.EXECUTE);
        } else {
            int waterCost = processorWaterCost();
            int coolantCost = processorCoolantCost();
            // Only biomass mode uses up its input; snow mode keeps the snowball stack and deep
            // freezing has none.
            if (isBiomassMode()) inventory.extractItem(INPUT_SLOT, 1, false);
            if (waterCost > 0) waterTank.drain(waterCost, IFluidHandler.FluidAction.EXECUTE);
            consumeProcessorCoolant(coolantCost);
        }
        // canProcess has already confirmed the product fits, so growing the stack here cannot
        // exceed its maximum size.
        ItemStack current = inventory.getStackInSlot(OUTPUT_SLOT);
        if (current.isEmpty()) inventory.setStackInSlot(OUTPUT_SLOT, produced);
        else current.grow(produced.getCount());
        serverLevel.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.45F, kind() == IndustryMachineKind.CULTIVATOR ? 1.25F : 1.75F);
        // Growing the stack in place does not fire the inventory's change callback, so the save
        // and sync are requested here.
        contentsChanged();
    }

    /**
     * Checks the same costs that tick then pays, so a completed cycle never spends more water or
     * coolant than is available.
     */
    private boolean canProcess() {
        ItemStack input = inventory.getStackInSlot(INPUT_SLOT);
        ItemStack resource = inventory.getStackInSlot(RESOURCE_SLOT);
        ItemStack expected = expectedOutput();
        if (kind() == IndustryMachineKind.CULTIVATOR) {
            if (input.isEmpty() || resource.isEmpty() || waterTank.getFluidAmount() < FreezeConfig.CULTIVATOR_WATER_PER_CYCLE.get()) return false;
        } else {
            if (!hasValidProcessorMode() || coolantRemaining() < processorCoolantCost() || waterTank.getFluidAmount() < processorWaterCost()) return false;
        }
        ItemStack current = inventory.getStackInSlot(OUTPUT_SLOT);
        // The full product must fit: with max stack 64, 60 + 4 fits but 61 + 4 does not.
        return current.isEmpty() || ItemStack.isSameItemSameComponents(current, expected) && current.getCount() + expected.getCount() <= current.getMaxStackSize();
    }

    /**
     * Subtracts the cost and never goes below zero; with 3 units left and a cost of 2 the
     * cartridge keeps 1, and with 2 left it reaches 0 and is replaced by a depleted cartridge.
     */
    private void consumeProcessorCoolant(int amount) {
        ItemStack cartridge = inventory.getStackInSlot(RESOURCE_SLOT);
        int remaining = Math.max(0, CDUCoolantCartridgeItem.remaining(cartridge) - amount);
        if (remaining == 0) inventory.setStackInSlot(RESOURCE_SLOT, new ItemStack(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()));
        else CDUCoolantCartridgeItem.setRemaining(cartridge, remaining);
        contentsChanged();
    }

    private boolean isBiomassMode() {
        return kind() == IndustryMachineKind.CRYOGENIC_PROCESSOR && inventory.getStackInSlot(INPUT_SLOT).is(CRYOGENIC_PROCESSABLE_BIOMASS);
    }
    public boolean snowProductionMode() { return kind() == IndustryMachineKind.CRYOGENIC_PROCESSOR && inventory.getStackInSlot(INPUT_SLOT).is(Items.SNOWBALL); }
    /**
     * A valid processor mode needs biomass, a snowball or an empty input; any other item cannot be
     * in the slot because isItemValid refuses it.
     */
    private boolean hasValidProcessorMode() { return isBiomassMode() || snowProductionMode() || deepFreezingMode(); }
    /**
     * The product for the current mode, checked in the order biomass, snow, blue ice; the
     * cultivator copies one of its input, so an empty input gives an empty product.
     */
    private ItemStack expectedOutput() {
        ItemStack input = inventory.getStackInSlot(INPUT_SLOT);
        if (kind() == IndustryMachineKind.CULTIVATOR) return input.copyWithCount(1);
        if (isBiomassMode()) return new ItemStack(Sblocks.FROST_BURNED_BIOMASS.get());
        if (snowProductionMode()) return new ItemStack(Items.SNOWBALL, FreezeConfig.PROCESSOR_SNOW_OUTPUT.get());
        return deepFreezingMode() ? new ItemStack(Items.BLUE_ICE) : ItemStack.EMPTY;
    }

    /**
     * Fills only when a whole bucket fits, e.g. at 3500 of 4000 it is refused. It returns true on
     * both sides so the client also reports the interaction as handled, while only the server
     * moves water.
     */
    public boolean addWaterBucket(Player player, ItemStack stack) {
        if (!stack.is(Items.WATER_BUCKET) || waterTank.getSpace() < 1000) return false;
        if (level != null && !level.isClientSide) {
            waterTank.fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
            // Creative players keep their water bucket and receive no empty one.
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
                ItemStack bucket = new ItemStack(Items.BUCKET);
                // An empty bucket that does not fit in the inventory is dropped at the player.
                if (!player.getInventory().add(bucket)) player.drop(bucket, false);
            }
            level.playSound(null, worldPosition, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.8F, 1.0F);
        }
        return true;
    }

    public ItemStackHandler inventory() { return inventory; }
    public int waterAmount() { return waterTank.getFluidAmount(); }
    /**
     * Any other item, including a depleted cartridge, counts as zero coolant.
     */
    public int coolantRemaining() { ItemStack cartridge = inventory.getStackInSlot(RESOURCE_SLOT); return cartridge.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()) ? CDUCoolantCartridgeItem.remaining(cartridge) : 0; }
    public int maxCoolant() { return CDUCoolantCartridgeItem.MAX_COOLANT_UNITS; }
    /**
     * Whole cycles only; for example 50 units at a cost of 20 per cycle gives 2.
     */
    public int remainingCycles() { return coolantRemaining() / processorCoolantCost(); }
    public int maxCycles() { return maxCoolant() / processorCoolantCost(); }

    public boolean deepFreezingMode() { return kind() == IndustryMachineKind.CRYOGENIC_PROCESSOR && inventory.getStackInSlot(INPUT_SLOT).isEmpty(); }
    /**
     * Anything that is neither snow nor biomass, including an empty input, reports deep_freezing.
     */
    public String processorModeKey() { if (snowProductionMode()) return "snow"; if (isBiomassMode()) return "biomass"; return "deep_freezing"; }
    public float kineticSpeed() { return getSpeed(); }
    public boolean kineticOverstressed() { return isOverStressed(); }
    /**
     * Biomass mode takes the general processor time, as the last fallback.
     */
    public int processTime() {
        if (kind() == IndustryMachineKind.CULTIVATOR) return FreezeConfig.CULTIVATOR_PROCESS_TIME.get();
        if (snowProductionMode()) return FreezeConfig.PROCESSOR_SNOW_PROCESS_TIME.get();
        if (deepFreezingMode()) return FreezeConfig.PROCESSOR_BLUE_ICE_PROCESS_TIME.get();
        return FreezeConfig.PROCESSOR_PROCESS_TIME.get();
    }
    /**
     * Rounded and capped; for example 150 progress out of 200 gives 75.
     */
    public int progressPercent() { return Math.min(100, Math.round(progress * 100.0F / processTime())); }
    private int processorCoolantCost() { return snowProductionMode() ? FreezeConfig.PROCESSOR_SNOW_COOLANT.get() : deepFreezingMode() ? FreezeConfig.PROCESSOR_BLUE_ICE_COOLANT.get() : FreezeConfig.PROCESSOR_BIOMASS_COOLANT.get(); }
    /**
     * Biomass mode needs no water, only coolant.
     */
    private int processorWaterCost() { return snowProductionMode() ? FreezeConfig.PROCESSOR_SNOW_WATER.get() : deepFreezingMode() ? FreezeConfig.PROCESSOR_BLUE_ICE_WATER.get() : 0; }
    public double processingMultiplier() { return isOverStressed() ? 0.0 : WhiteoutKineticScaling.stationMultiplier(getSpeed()); }
    /**
     * Reports the first unmet requirement in the order canProcess checks them, then the output,
     * stress and speed, so the menu names one blocking cause at a time.
     */
    public String statusKey() {
        if (kind() == IndustryMachineKind.CULTIVATOR) {
            if (inventory.getStackInSlot(INPUT_SLOT).isEmpty()) return "input";
            if (inventory.getStackInSlot(RESOURCE_SLOT).isEmpty()) return "resource";
            if (waterTank.getFluidAmount() < FreezeConfig.CULTIVATOR_WATER_PER_CYCLE.get()) return "water";
        } else {
            if (!hasValidProcessorMode()) return "input";
            int requiredCoolant = processorCoolantCost();
            // An empty or absent cartridge reads as "cartridge", while one holding less than a
            // cycle needs reads as "charge".
            if (coolantRemaining() < requiredCoolant) return coolantRemaining() == 0 ? "cartridge" : "charge";
            // Deep freezing short of water can also be resumed by adding biomass, which switches
            // to a mode with no water cost.
            if (waterTank.getFluidAmount() < processorWaterCost()) return deepFreezingMode() ? "input_or_water" : "water";
        }
        if (!canOutput()) return "output";
        if (isOverStressed()) return "jammed";
        // Speeds below the minimum in either direction are shown as stopped.
        if (Math.abs(getSpeed()) < WhiteoutKineticScaling.MINIMUM_SPEED) return "stopped";
        return "processing";
    }

    private boolean canOutput() {
        ItemStack expected = expectedOutput();
        ItemStack current = inventory.getStackInSlot(OUTPUT_SLOT);
        // An empty expected output counts as blocked unless the slot is empty. The full product
        // must fit, as in canProcess.
        return current.isEmpty() || !expected.isEmpty() && ItemStack.isSameItemSameComponents(current, expected) && current.getCount() + expected.getCount() <= current.getMaxStackSize();
    }

    public IItemHandler itemHandlerForSide(@Nullable Direction side) { return side == Direction.DOWN ? outputAutomation : automation; }
    /**
     * The bottom face exposes no fluid handler at all; every other face can only fill the tank.
     */
    public IFluidHandler fluidHandlerForSide(@Nullable Direction side) { return side == Direction.DOWN ? null : waterInput; }

    /**
     * sendData pushes the state written in write to clients, so the menu shows fresh values.
     */
    private void contentsChanged() { setChanged(); if (level != null && !level.isClientSide) sendData(); }
    public void dropContents() {
        if (level == null || level.isClientSide) return;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            // Stacks are copied before dropping and each slot is then emptied, so the same items
            // cannot be dropped twice.
            if (!stack.isEmpty()) Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, stack.copy());
            inventory.setStackInSlot(i, ItemStack.EMPTY);
        }
    }

    @Override public Component getDisplayName() { return Component.translatable("block.sporecannons." + kind().id()); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) { return new WhiteoutIndustryMachineMenu(id, inv, this); }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("Inventory", inventory.serializeNBT(registries));
        // cycleInput is not saved; read rebuilds it from the loaded input slot.
        tag.put("Water", waterTank.writeToNBT(registries, new CompoundTag()));
        tag.putFloat("Progress", progress);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if (tag.contains("Inventory")) inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        // Rebuilding the remembered input after loading lets topping up the same input keep the
        // saved progress instead of resetting it.
        cycleInput = inventory.getStackInSlot(INPUT_SLOT).copyWithCount(1);
        if (tag.contains("Water")) waterTank.readFromNBT(registries, tag.getCompound("Water"));
        progress = tag.getFloat("Progress");
    }

    /**
     * Wraps the inventory for automation; the flag decides whether inserts are allowed at all.
     */
    private final class MachineItemHandler implements IItemHandler {
        private final boolean outputOnly;
        private MachineItemHandler(boolean outputOnly) { this.outputOnly = outputOnly; }
        @Override public int getSlots() { return 3; }
        @Override public ItemStack getStackInSlot(int slot) { return inventory.getStackInSlot(slot); }
        /**
         * Returning the stack unchanged means nothing was accepted.
         */
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return outputOnly || slot == OUTPUT_SLOT ? stack : inventory.insertItem(slot, stack, simulate); }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (slot == OUTPUT_SLOT) return inventory.extractItem(slot, amount, simulate);
            // Besides the output, only a depleted cartridge may be pulled from the processor's
            // resource slot, and only through the side handler that accepts inserts.
            if (!outputOnly && kind() == IndustryMachineKind.CRYOGENIC_PROCESSOR && slot == RESOURCE_SLOT && inventory.getStackInSlot(slot).is(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get())) return inventory.extractItem(slot, amount, simulate);
            return ItemStack.EMPTY;
        }
        @Override public int getSlotLimit(int slot) { return inventory.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return !outputOnly && slot != OUTPUT_SLOT && inventory.isItemValid(slot, stack); }
    }

    /**
     * Accepts water into the tank but answers every drain with an empty stack, so pipes can fill
     * it and never empty it.
     */
    private final class FillOnlyWaterHandler implements IFluidHandler {
        @Override public int getTanks() { return 1; }
        /**
         * Any tank index maps to the single water tank.
         */
        @Override public FluidStack getFluidInTank(int tank) { return waterTank.getFluidInTank(0); }
        @Override public int getTankCapacity(int tank) { return TANK_CAPACITY; }
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return waterTank.isFluidValid(stack); }
        @Override public int fill(FluidStack resource, IFluidHandler.FluidAction action) { return waterTank.fill(resource, action); }
        @Override public FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action) { return FluidStack.EMPTY; }
        @Override public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) { return FluidStack.EMPTY; }
    }
}
