/*
 * Runs the controller of a small multiblock: a core block entity (a containment projector or a
 * refuelling station, chosen by kind()) sits behind the controller, with four tagged casing blocks
 * beside the two of them. On the server, tick() checks the structure every 21 ticks. Once formed,
 * it either hot-swaps a charged cartridge into a projector whose coolant has run out, or feeds a
 * refuelling station water, cryogel and depleted cartridges while collecting its charged output.
 * The twelve-slot inventory means different things per kind. The formed state and link are not
 * saved, so they are rebuilt from the world after loading.
 */
package com.galvadex.sporecannons.industry;

import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.facility.MultiblockStorageBlock;
import com.galvadex.sporecannons.facility.MultiblockStorageBlockEntity;
import com.galvadex.sporecannons.munition.CDURefuelingStationBlockEntity;
import com.galvadex.sporecannons.munition.CryogenicContainmentProjectorBlockEntity;
import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public final class WhiteoutAssemblyControllerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Capacity in millibuckets, so sixteen buckets; addWaterBucket needs at least 1_000 of free
     * space before it accepts a bucket.
     */
    public static final int TANK_CAPACITY = 16_000;
    private static final TagKey<Block> PROJECTOR_CASING =
            TagKey.create(Registries.BLOCK, SporeCannons.id("projector_assembly_casing"));
    private static final TagKey<Block> REFUELLING_CASING =
            TagKey.create(Registries.BLOCK, SporeCannons.id("refuelling_assembly_casing"));

    // Projector: slots 0-5 charged cartridges, 6-11 output.
    // Refuelling: slots 0-5 depleted cartridges, 6-8 cryogel, 9-11 charged output.
    private final ItemStackHandler inventory = new ItemStackHandler(12) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // In projector mode only slots 0-5 accept anything, so output slots 6-11 reject all
            // items here; insertIntoRange writes outputs with setStackInSlot, which does not
            // consult this check.
            if (kind() == AssemblyKind.PROJECTOR) {
                return slot < 6 && stack.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get());
            }
            if (slot < 6) return stack.is(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get());
            if (slot < 9) return stack.is(SporeCannonsItems.STABILIZED_CRYOGEL.get());
            // Refuelling output slots 9-11 reject everything, so outside insertion cannot place
            // items into the charged-cartridge output.
            return false;
        }

        @Override
        protected void onContentsChanged(int slot) {
            contentsChanged();
        }
    };

    /**
     * The filter admits only water; routing onContentsChanged to the outer class means every fill
     * or drain is saved and triggers a client update.
     */
    private final FluidTank waterTank = new FluidTank(TANK_CAPACITY, stack -> stack.getFluid() == Fluids.WATER) {
        @Override
        protected void onContentsChanged() {
            WhiteoutAssemblyControllerBlockEntity.this.contentsChanged();
        }
    };

    private final IItemHandler automation = new ControllerItemHandler();
    private final IFluidHandler waterInput = new FillOnlyWaterHandler();
    /**
     * Position of the core when the structure is formed, otherwise null; refreshAssembly keeps it
     * only while the right core type stands behind the controller.
     */
    private BlockPos linkedCore;
    private boolean formed;
    /**
     * Counts down once per tick; when it passes zero, the structure is revalidated. Setting it to
     * 0 forces a check on the next tick.
     */
    private int validationCooldown;
    /**
     * Throttles the area scan for cryogel storage; it only counts down on ticks where the local
     * cryogel slots are empty.
     */
    private int reservoirScanCooldown;

    public WhiteoutAssemblyControllerBlockEntity(BlockPos pos, BlockState state) {
        super(SporeCannonsBlockEntities.WHITEOUT_ASSEMBLY_CONTROLLER.get(), pos, state);
    }

    /**
     * Falls back to PROJECTOR whenever the current block state belongs to a different block class.
     */
    public AssemblyKind kind() {
        return getBlockState().getBlock() instanceof WhiteoutAssemblyControllerBlock block ? block.kind() : AssemblyKind.PROJECTOR;
    }

    public void tick() {
        if (level == null || level.isClientSide) return;
        // The post-decrement compares before lowering, so after resetting to 20 the values 20 down
        // to 1 fail and the check runs again on the 21st tick; a cooldown of 0 (after loading or
        // requestValidation) validates on the very next tick.
        if (validationCooldown-- <= 0) {
            refreshAssembly();
            validationCooldown = 20;
        }
        if (!formed) return;
        BlockEntity core = linkedBlockEntity();
        // A projector is only serviced once its coolant counter reaches zero or below; a station
        // is serviced on every formed tick.
        if (kind() == AssemblyKind.PROJECTOR && core instanceof CryogenicContainmentProjectorBlockEntity projector && projector.coolantTicksRemaining() <= 0) {
            hotSwap(projector);
        } else if (kind() == AssemblyKind.REFUELLING && core instanceof CDURefuelingStationBlockEntity station) {
            serviceStation(station);
        }
    }

    /**
     * Calls contentsChanged only when the formed flag or the linked position actually changes, so
     * routine revalidation does not send an update every cycle. The ternary is a null-safe
     * equality test.
     */
    private void refreshAssembly() {
        BlockPos oldCore = linkedCore;
        boolean oldFormed = formed;
        BlockPos expectedCore = expectedCorePos();
        linkedCore = coreMatches(expectedCore) ? expectedCore : null;
        // All four casings must carry the kind's tag; when no core is linked, the && skips the
        // casing scan entirely.
        formed = linkedCore != null && casingPositions().stream().allMatch(this::isValidCasing);
        if (oldFormed != formed || !(oldCore == null ? linkedCore == null : oldCore.equals(linkedCore))) contentsChanged();
    }

    /**
     * The core sits directly behind the controller: with FACING north at (0,64,0), the core is
     * expected at (0,64,1).
     */
    private BlockPos expectedCorePos() {
        Direction front = getBlockState().getValue(WhiteoutAssemblyControllerBlock.FACING);
        return worldPosition.relative(front.getOpposite()).immutable();
    }

    /**
     * The casings flank the controller and the core on both sides. Facing north from (0,64,0),
     * left is west and right is east, giving (-1,64,0), (1,64,0), (-1,64,1) and (1,64,1).
     */
    private List<BlockPos> casingPositions() {
        Direction front = getBlockState().getValue(WhiteoutAssemblyControllerBlock.FACING);
        Direction left = front.getCounterClockWise(), right = front.getClockWise();
        BlockPos core = expectedCorePos();
        return List.of(worldPosition.relative(left), worldPosition.relative(right), core.relative(left), core.relative(right));
    }

    private TagKey<Block> casingTag() {
        return kind() == AssemblyKind.PROJECTOR ? PROJECTOR_CASING : REFUELLING_CASING;
    }

    /**
     * Positions in unloaded chunks count as not matching, so a structure that straddles an
     * unloaded chunk reads as unformed instead of forcing the chunk to load.
     */
    private boolean isLoaded(BlockPos pos) {
        return level != null && level.hasChunkAt(pos);
    }

    private boolean coreMatches(BlockPos pos) {
        if (!isLoaded(pos)) return false;
        BlockEntity core = level.getBlockEntity(pos);
        return kind() == AssemblyKind.PROJECTOR ? core instanceof CryogenicContainmentProjectorBlockEntity
                : core instanceof CDURefuelingStationBlockEntity;
    }

    private boolean isValidCasing(BlockPos pos) {
        return isLoaded(pos) && level.getBlockState(pos).is(casingTag());
    }

    /**
     * Returns the cached core when it still has the expected type; otherwise it revalidates once.
     * After refreshAssembly, a non-null linkedCore already passed coreMatches, so the result is
     * either null or the correct type.
     */
    @Nullable
    private BlockEntity linkedBlockEntity() {
        if (level == null) return null;
        BlockEntity current = linkedCore != null && isLoaded(linkedCore) ? level.getBlockEntity(linkedCore) : null;
        boolean matches = kind() == AssemblyKind.PROJECTOR ? current instanceof CryogenicContainmentProjectorBlockEntity
                : current instanceof CDURefuelingStationBlockEntity;
        if (matches) return current;
        refreshAssembly();
        return linkedCore == null ? null : level.getBlockEntity(linkedCore);
    }

    private void serviceStation(CDURefuelingStationBlockEntity station) {
        // Offers at most 1_000 mB per tick and drains only what the station reports it accepted,
        // so no water is lost when the station is nearly full.
        int accepted = station.fillWaterFromAssembly(Math.min(1_000, waterTank.getFluidAmount()));
        if (accepted > 0) waterTank.drain(accepted, IFluidHandler.FluidAction.EXECUTE);

        ItemStack cartridge = station.inventory().getStackInSlot(1);
        if (cartridge.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get())) {
            // The station's slot 1 is cleared only when the whole copied stack fits into the
            // charged output slots 9-11.
            ItemStack remainder = insertIntoRange(cartridge.copy(), 9, 12, false);
            if (remainder.isEmpty()) station.inventory().setStackInSlot(1, ItemStack.EMPTY);
        }
        // Cryogel moves one item at a time, and only when the station's slot 0 is empty; the
        // reservoir scan is a fallback when slots 6-8 are empty, at most once every 21 such ticks.
        if (station.inventory().getStackInSlot(0).isEmpty()) {
            ItemStack gel = extractOne(6, 9);
            if (gel.isEmpty() && reservoirScanCooldown-- <= 0) {
                gel = pullCryogelFromReservoir();
                reservoirScanCooldown = 20;
            }
            if (!gel.isEmpty()) {
                ItemStack remainder = station.inventory().insertItem(0, gel, false);
                // Whatever the station refuses goes back into the cryogel slots 6-8.
                if (!remainder.isEmpty()) insertIntoRange(remainder, 6, 9, false);
            }
        }
        // Depleted cartridges are fed one at a time, and only after slot 1 has been emptied of any
        // charged output above.
        if (station.inventory().getStackInSlot(1).isEmpty()) {
            ItemStack depleted = extractOne(0, 6);
            if (!depleted.isEmpty()) {
                ItemStack remainder = station.inventory().insertItem(1, depleted, false);
                if (!remainder.isEmpty()) insertIntoRange(remainder, 0, 6, false);
            }
        }
    }

    /**
     * Scans a 7x5x7 box (245 positions) around the controller and takes a single item from the
     * first cryogel storage slot that yields one. The extraction is executed, not simulated.
     */
    private ItemStack pullCryogelFromReservoir() {
        if (level == null) return ItemStack.EMPTY;
        for (BlockPos pos : BlockPos.betweenClosed(worldPosition.offset(-3, -2, -3), worldPosition.offset(3, 2, 3))) {
            if (level.hasChunkAt(pos) && level.getBlockEntity(pos) instanceof MultiblockStorageBlockEntity storage
                    && storage.kind() == MultiblockStorageBlock.StorageKind.CRYOGEL) {
                IItemHandler handler = storage.automationHandler();
                for (int slot = 0; slot < handler.getSlots(); slot++) {
                    ItemStack extracted = handler.extractItem(slot, 1, false);
                    if (!extracted.isEmpty()) return extracted;
                }
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Lets a projector ask its four horizontal neighbours for a swap. Only a formed projector-kind
     * controller whose link points at this exact projector may act, and the first successful swap
     * ends the search.
     */
    public static boolean tryHotSwap(CryogenicContainmentProjectorBlockEntity projector) {
        if (projector.getLevel() == null || projector.getLevel().isClientSide) return false;
        BlockPos core = projector.getBlockPos();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos pos = core.relative(direction);
            if (projector.getLevel().hasChunkAt(pos)
                    && projector.getLevel().getBlockEntity(pos) instanceof WhiteoutAssemblyControllerBlockEntity controller
                    && controller.kind() == AssemblyKind.PROJECTOR && controller.formed
                    && controller.linkedCore != null && controller.linkedCore.equals(core)
                    && controller.hotSwap(projector)) return true;
        }
        return false;
    }

    /**
     * Checks room first: if the projector holds a cartridge, one depleted cartridge is simulated
     * into slots 6-11 and the swap aborts without room, so no charged cartridge is spent. The
     * projector's own stack is not copied; a fresh depleted cartridge is made.
     */
    private boolean hotSwap(CryogenicContainmentProjectorBlockEntity projector) {
        int chargedSlot = firstNonEmpty(0, 6);
        if (chargedSlot < 0) return false;
        ItemStack current = projector.inventory().getStackInSlot(0);
        if (!current.isEmpty()) {
            ItemStack depleted = new ItemStack(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get());
            if (!insertIntoRange(depleted, 6, 12, true).isEmpty()) return false;
            insertIntoRange(depleted, 6, 12, false);
        }
        ItemStack charged = inventory.extractItem(chargedSlot, 1, false);
        if (charged.isEmpty()) return false;
        projector.assemblySwapCartridge(charged);
        contentsChanged();
        return true;
    }

    private int firstNonEmpty(int start, int end) {
        for (int slot = start; slot < end; slot++) if (!inventory.getStackInSlot(slot).isEmpty()) return slot;
        return -1;
    }

    private ItemStack extractOne(int start, int end) {
        int slot = firstNonEmpty(start, end);
        return slot < 0 ? ItemStack.EMPTY : inventory.extractItem(slot, 1, false);
    }

    /**
     * Works on a copy and returns what did not fit. Input slots must pass isItemValid, while
     * output slots skip it because isItemValid rejects them. An empty slot takes up to its limit.
     * A matching stack fills up to min(max stack, slot limit): with 60 of 64 present and 10
     * offered, 4 move and 6 carry on to the next slot.
     */
    private ItemStack insertIntoRange(ItemStack stack, int start, int end, boolean simulate) {
        ItemStack remainder = stack.copy();
        for (int slot = start; slot < end && !remainder.isEmpty(); slot++) {
            boolean outputSlot = kind() == AssemblyKind.PROJECTOR ? slot >= 6 : slot >= 9;
            if (!outputSlot && !inventory.isItemValid(slot, remainder)) continue;
            ItemStack existing = inventory.getStackInSlot(slot);
            if (existing.isEmpty()) {
                int moved = Math.min(remainder.getCount(), inventory.getSlotLimit(slot));
                if (!simulate) inventory.setStackInSlot(slot, remainder.copyWithCount(moved));
                remainder.shrink(moved);
            } else if (ItemStack.isSameItemSameComponents(existing, remainder)) {
                int moved = Math.min(remainder.getCount(), Math.min(existing.getMaxStackSize(), inventory.getSlotLimit(slot)) - existing.getCount());
                if (moved > 0 && !simulate) {
                    ItemStack updated = existing.copy();
                    updated.grow(moved);
                    inventory.setStackInSlot(slot, updated);
                }
                // The max guard keeps an over-full existing stack from making moved negative and
                // growing the remainder.
                remainder.shrink(Math.max(0, moved));
            }
        }
        return remainder;
    }

    /**
     * Returns true on the client too, so the interaction counts as handled there, while only the
     * server fills the tank. Creative players keep their water bucket; otherwise the empty bucket
     * goes to the inventory or is dropped at the player.
     */
    public boolean addWaterBucket(Player player, ItemStack stack) {
        if (kind() != AssemblyKind.REFUELLING || !stack.is(Items.WATER_BUCKET) || waterTank.getSpace() < 1_000) return false;
        if (level != null && !level.isClientSide) {
            waterTank.fill(new FluidStack(Fluids.WATER, 1_000), IFluidHandler.FluidAction.EXECUTE);
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
                ItemStack bucket = new ItemStack(Items.BUCKET);
                if (!player.getInventory().add(bucket)) player.drop(bucket, false);
            }
        }
        return true;
    }

    public ItemStackHandler inventory() {
        return inventory;
    }

    public boolean formed() {
        return formed;
    }

    @Nullable
    public BlockPos linkedCorePos() {
        return linkedCore;
    }

    /**
     * Leaves the actual check to the next tick, so no world reads happen in the caller.
     */
    public void requestValidation() {
        this.validationCooldown = 0;
    }

    /**
     * Services the core immediately, outside the tick cooldown. A projector returns true only if
     * its coolant is exhausted and a swap succeeded; a station returns true whenever it was
     * serviced.
     */
    public boolean serviceLinkedCoreNow() {
        refreshAssembly();
        if (!formed) return false;
        BlockEntity core = linkedBlockEntity();
        if (kind() == AssemblyKind.PROJECTOR && core instanceof CryogenicContainmentProjectorBlockEntity projector) {
            return projector.coolantTicksRemaining() <= 0 && hotSwap(projector);
        }
        if (kind() == AssemblyKind.REFUELLING && core instanceof CDURefuelingStationBlockEntity station) {
            serviceStation(station);
            return true;
        }
        return false;
    }

    /**
     * Builds a diagnostic string; because it goes through linkedBlockEntity, calling it can itself
     * trigger a revalidation.
     */
    public String linkedCoreDebug() {
        BlockEntity core = linkedBlockEntity();
        return "kind=" + kind() + ", formed=" + formed + ", linked=" + linkedCore
                + ", core=" + (core == null ? "null" : core.getClass().getName())
                + (core instanceof CryogenicContainmentProjectorBlockEntity projector
                ? ", coolant=" + projector.coolantTicksRemaining() : "");
    }

    public int waterAmount() {
        return waterTank.getFluidAmount();
    }

    /**
     * The side is ignored, so every face exposes the same restricted handler.
     */
    public IItemHandler itemHandlerForSide(@Nullable Direction side) {
        return automation;
    }

    public IFluidHandler fluidHandlerForSide(@Nullable Direction side) {
        // A projector-kind controller exposes no fluid handler at all.
        return kind() == AssemblyKind.REFUELLING ? waterInput : null;
    }

    /**
     * Marks the block entity dirty for saving; on the server it also sends a block update to
     * clients.
     */
    private void contentsChanged() {
        setChanged();
        // UPDATE_CLIENTS sends the change to clients without notifying neighbouring blocks.
        if (level != null && !level.isClientSide) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    /**
     * Drops a copy of each non-empty stack at the block centre, then empties the slot; the water
     * tank is not dropped.
     */
    public void dropContents() {
        if (level == null || level.isClientSide) return;
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (!stack.isEmpty()) Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, stack.copy());
            inventory.setStackInSlot(slot, ItemStack.EMPTY);
        }
    }

    @Override
    public Component getDisplayName() {
        // The translation key is built from the kind's id, so both kinds share this block entity
        // but get different titles.
        return Component.translatable("block.sporecannons." + kind().id());
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new WhiteoutAssemblyControllerMenu(id, inventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Only the inventory and the water tank are written; the formed flag and the link are
        // derived from the world instead.
        super.saveAdditional(tag, registries);
        tag.put("Inventory", inventory.serializeNBT(registries));
        tag.put("Water", waterTank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Inventory")) inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        if (tag.contains("Water")) waterTank.readFromNBT(registries, tag.getCompound("Water"));
        // Clearing the link and zeroing the cooldown makes the first server tick revalidate
        // against the loaded world.
        formed = false;
        linkedCore = null;
        validationCooldown = 0;
    }

    /**
     * Insertion follows isItemValid, so pipes can only fill input slots; extraction is limited to
     * output slots, 6-11 for a projector and 9-11 for refuelling.
     */
    private final class ControllerItemHandler implements IItemHandler {
        @Override public int getSlots() { return inventory.getSlots(); }
        @Override public ItemStack getStackInSlot(int slot) { return inventory.getStackInSlot(slot); }
        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return inventory.isItemValid(slot, stack) ? inventory.insertItem(slot, stack, simulate) : stack;
        }
        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            boolean output = kind() == AssemblyKind.PROJECTOR ? slot >= 6 : slot >= 9;
            return output ? inventory.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
        }
        @Override public int getSlotLimit(int slot) { return inventory.getSlotLimit(slot); }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return inventory.isItemValid(slot, stack); }
    }

    /**
     * Reports the single water tank for any tank index; both drain methods return empty, so
     * outside handlers can fill it but never pull water out.
     */
    private final class FillOnlyWaterHandler implements IFluidHandler {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return waterTank.getFluidInTank(0); }
        @Override public int getTankCapacity(int tank) { return TANK_CAPACITY; }
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return waterTank.isFluidValid(stack); }
        @Override public int fill(FluidStack resource, FluidAction action) { return waterTank.fill(resource, action); }
        @Override public FluidStack drain(FluidStack resource, FluidAction action) { return FluidStack.EMPTY; }
        @Override public FluidStack drain(int maxDrain, FluidAction action) { return FluidStack.EMPTY; }
    }
}
