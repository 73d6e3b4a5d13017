/*
 * Holds one module's items for a storage block and presents the whole cube as a single inventory.
 * Each entity keeps a 48-slot handler whose filter admits only the first slotsPerModule slots and
 * only items suited to its kind. A pending loot table is unpacked into those slots when
 * inventory(), the menu, the automation handler or the drop path first touches it.
 * StructureItemHandler lays one flat slot range over members(), which come from the block's
 * structurePositions in Y, Z, X order, so global slot n lives in member n / slotsPerModule at
 * local slot n % slotsPerModule.
 */
package com.galvadex.sporecannons.facility;

import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public final class MultiblockStorageBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Non-null while loot has not yet been generated; saving then writes this key instead of the
     * inventory.
     */
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    /**
     * Always sized 48, the larger per-kind count, so one handler fits both kinds; slots past
     * slotsPerModule reject any inserted item.
     */
    private final ResizableInventory inventory = new ResizableInventory(48) {
        @Override
        protected void onContentsChanged(int slot) {
            // Marks the entity dirty so the change is saved.
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // For CRYOGEL, this makes slots 9 to 47 unusable.
            if (slot >= slotsPerModule()) {
                return false;
            }
            if (kind() == MultiblockStorageBlock.StorageKind.CRYOGEL) {
                return stack.is(SporeCannonsItems.STABILIZED_CRYOGEL.get());
            }
            // SAMPLE storage accepts any item whose registry id has the namespace spore.
            return BuiltInRegistries.ITEM.getKey(stack.getItem())
                    .getNamespace().equals("spore");
        }
    };
    /**
     * Created once per entity, but it recomputes the members on every call.
     */
    private final IItemHandler automationHandler = new StructureItemHandler();

    public MultiblockStorageBlockEntity(BlockPos pos, BlockState blockState) {
        super(SporeCannonsBlockEntities.MULTIBLOCK_STORAGE.get(), pos, blockState);
    }

    public MultiblockStorageBlock.StorageKind kind() {
        // Falls back to SAMPLE when the state's block is not a storage block.
        return getBlockState().getBlock() instanceof MultiblockStorageBlock storageBlock
                ? storageBlock.kind() : MultiblockStorageBlock.StorageKind.SAMPLE;
    }

    public int slotsPerModule() {
        return kind().slotsPerModule();
    }

    public int structureSize() {
        // Reads the SIZE property written by the block's structure refresh, which is 1 when the
        // block stands alone.
        return getBlockState().getValue(MultiblockStorageBlock.SIZE);
    }

    public ItemStackHandler inventory() {
        // Loot is generated before the handler is returned, but without a player, so no luck
        // applies.
        unpackLootTable(null);
        return inventory;
    }

    public IItemHandler automationHandler() {
        return automationHandler;
    }

    public List<MultiblockStorageBlockEntity> members() {
        List<MultiblockStorageBlockEntity> members = new ArrayList<>();
        // Without a level no structure can be searched, so the entity stands alone.
        if (level == null) {
            return List.of(this);
        }
        for (BlockPos position : MultiblockStorageBlock.structurePositions(level, worldPosition)) {
            // Only entities of the same kind join. An empty result falls back to this entity, so
            // the list always has at least one member.
            if (level.getBlockEntity(position) instanceof MultiblockStorageBlockEntity storage
                    && storage.kind() == kind()) {
                members.add(storage);
            }
        }
        return members.isEmpty() ? List.of(this) : members;
    }

    public void dropLocalContents() {
        if (level == null || level.isClientSide) {
            return;
        }
        // Pending loot is generated first so that it drops too. Only the usable slots are walked,
        // and each stack is copied before its slot is cleared.
        unpackLootTable(null);
        for (int slot = 0; slot < slotsPerModule(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                        worldPosition.getZ() + 0.5, stack.copy());
            }
            inventory.setStackInSlot(slot, ItemStack.EMPTY);
        }
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // Every member's loot is generated with the opening player's luck before the menu is
        // built.
        for (MultiblockStorageBlockEntity member : members()) {
            member.unpackLootTable(player);
        }
        return new MultiblockStorageMenu(containerId, playerInventory, this);
    }

    private void unpackLootTable(@Nullable Player player) {
        // There is nothing to do once loot is generated, and client levels never generate it.
        if (lootTable == null || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        LootTable table = serverLevel.getServer().reloadableRegistries().getLootTable(lootTable);
        LootParams.Builder parameters = new LootParams.Builder(serverLevel)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition));
        if (player != null) {
            parameters.withLuck(player.getLuck()).withParameter(LootContextParams.THIS_ENTITY, player);
        }
        // The key is cleared before generation, so each stored key produces loot at most once.
        lootTable = null;
        for (ItemStack generated : table.getRandomItems(parameters.create(LootContextParamSets.CHEST), lootTableSeed)) {
            ItemStack remainder = generated.copy();
            // Each stack fills the first usable slots that take it. insertItem applies the kind's
            // filter, and whatever remains after the last usable slot is not stored.
            for (int slot = 0; slot < slotsPerModule() && !remainder.isEmpty(); slot++) {
                remainder = inventory.insertItem(slot, remainder, false);
            }
        }
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Only one of the loot key and the inventory is saved; while a key is pending, the
        // inventory is not written.
        if (lootTable != null) {
            tag.putString("LootTable", lootTable.location().toString());
            // A zero seed is left out, and loading reads a missing seed back as 0.
            if (lootTableSeed != 0L) {
                tag.putLong("LootTableSeed", lootTableSeed);
            }
        } else {
            tag.put("Inventory", inventory.serializeNBT(registries));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // These are reset first, so a tag without a loot table clears any key held from before.
        lootTable = null;
        lootTableSeed = 0L;
        if (tag.contains("LootTable")) {
            ResourceLocation id = ResourceLocation.tryParse(tag.getString("LootTable"));
            // An unparsable id leaves no loot table, but the stored seed is still read.
            if (id != null) {
                lootTable = ResourceKey.create(Registries.LOOT_TABLE, id);
            }
            lootTableSeed = tag.getLong("LootTableSeed");
        } else if (tag.contains("Inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
            // deserializeNBT can resize the handler to the saved size, so it is grown back to 48
            // with the loaded stacks kept.
            inventory.growPreserving(48);
        }
    }

    private static class ResizableInventory extends ItemStackHandler {
        ResizableInventory(int slots) {
            super(slots);
        }

        /**
         * This only ever grows the handler. setSize replaces the slots with empty ones, so stacks
         * are copied out first and put back in the same slots; for example, 9 saved slots grown to
         * 48 keep slots 0 to 8.
         */
        void growPreserving(int newSlots) {
            if (getSlots() >= newSlots) {
                return;
            }
            List<ItemStack> old = new ArrayList<>(getSlots());
            for (int slot = 0; slot < getSlots(); slot++) {
                old.add(getStackInSlot(slot).copy());
            }
            setSize(newSlots);
            for (int slot = 0; slot < old.size(); slot++) {
                setStackInSlot(slot, old.get(slot));
            }
        }
    }

    private final class StructureItemHandler implements IItemHandler {
        private List<MultiblockStorageBlockEntity> currentMembers() {
            // Members are recomputed on every call, so the slot count follows the cube as it forms
            // or breaks, and each member's pending loot is generated before its slots are read.
            List<MultiblockStorageBlockEntity> members = members();
            for (MultiblockStorageBlockEntity member : members) {
                member.unpackLootTable(null);
            }
            return members;
        }

        private int totalSlots(List<MultiblockStorageBlockEntity> members) {
            // For example, a CRYOGEL 3×3×3 cube has 27 × 9 = 243 slots.
            return members.size() * slotsPerModule();
        }

        private boolean valid(int slot, List<MultiblockStorageBlockEntity> members) {
            // Out-of-range slots, including negative ones, get EMPTY, the unchanged stack, a limit
            // of 0 or false in the methods below.
            return slot >= 0 && slot < totalSlots(members);
        }

        private MultiblockStorageBlockEntity owner(int slot, List<MultiblockStorageBlockEntity> members) {
            // In SAMPLE storage, global slot 100 belongs to member 100 / 48 = 2 at local slot 100
            // % 48 = 4.
            return members.get(slot / slotsPerModule());
        }

        private int localSlot(int slot) {
            return slot % slotsPerModule();
        }

        @Override
        public int getSlots() {
            return totalSlots(currentMembers());
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            List<MultiblockStorageBlockEntity> members = currentMembers();
            return valid(slot, members)
                    ? owner(slot, members).inventory.getStackInSlot(localSlot(slot)) : ItemStack.EMPTY;
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            List<MultiblockStorageBlockEntity> members = currentMembers();
            return valid(slot, members)
                    ? owner(slot, members).inventory.insertItem(localSlot(slot), stack, simulate) : stack;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            List<MultiblockStorageBlockEntity> members = currentMembers();
            return valid(slot, members)
                    ? owner(slot, members).inventory.extractItem(localSlot(slot), amount, simulate) : ItemStack.EMPTY;
        }

        @Override
        public int getSlotLimit(int slot) {
            List<MultiblockStorageBlockEntity> members = currentMembers();
            return valid(slot, members)
                    ? owner(slot, members).inventory.getSlotLimit(localSlot(slot)) : 0;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            List<MultiblockStorageBlockEntity> members = currentMembers();
            return valid(slot, members) && owner(slot, members).inventory.isItemValid(localSlot(slot), stack);
        }
    }
}
