/*
 * Keeps a furniture block's items in an ItemStackHandler sized from the kind of the block it sits
 * in, and can hold a pending loot table that fills those items on first use. Reads through
 * inventory(), dropContents and createMenu unpack the pending table first, so generated loot is in
 * place before anything sees the slots. Every content change marks the entity dirty and, for a
 * terminal, re-derives the block's LIT state. Saved data carries either the loot table key with
 * its seed or the inventory contents, never both.
 */
package com.galvadex.sporecannons.facility;

import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The inventory of a facility cabinet, workbench or terminal. One block entity type serves every
 * kind, so the slot count comes from the block it sits in.
 */
public final class FacilityStorageBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Pending loot table key, set here only by loadAdditional and cleared once unpacked; while it
     * is non-null the inventory has not been filled yet.
     */
    private ResourceKey<LootTable> lootTable;
    /**
     * Seed handed to getRandomItems; a zero seed is not written on save and reads back as zero.
     */
    private long lootTableSeed;
    private final ItemStackHandler inventory;

    public FacilityStorageBlockEntity(BlockPos pos, BlockState blockState) {
        super(SporeCannonsBlockEntities.FACILITY_STORAGE.get(), pos, blockState);
        // The size is fixed at construction from the state passed to super, so a terminal gets 2
        // slots and a workbench 18; a later change of block does not resize it.
        this.inventory = new ItemStackHandler(kind().slots()) {
            @Override
            protected void onContentsChanged(int slot) {
                // Marks the entity dirty first so the change is saved even when the light update
                // below returns early.
                setChanged();
                updateTerminalLight();
            }
        };
    }

    public FacilityKind kind() {
        // Falls back to STORAGE when the current state is some other block.
        return getBlockState().getBlock() instanceof FacilityInteractiveBlock furniture
                ? furniture.kind() : FacilityKind.STORAGE;
    }

    /**
     * Unpacks without a player, so no luck applies. When createMenu has already unpacked, this
     * call finds no table and does nothing.
     */
    public ItemStackHandler inventory() {
        unpackLootTable(null);
        return inventory;
    }

    /**
     * A terminal is lit while it holds both a memory card (slot 0) and a terminal (slot 1), which
     * is when its screen shows an archive entry.
     */
    private void updateTerminalLight() {
        if (level == null || level.isClientSide || kind() != FacilityKind.TERMINAL) {
            return;
        }
        // Example: a card in slot 0 with slot 1 empty gives false, so the terminal goes dark.
        boolean lit = !inventory.getStackInSlot(0).isEmpty() && !inventory.getStackInSlot(1).isEmpty();
        BlockState state = getBlockState();
        // Writes only on a real change. The new state keeps the same block, so the block's
        // onRemove does not drop the contents.
        if (state.getValue(FacilityInteractiveBlock.LIT) != lit) {
            level.setBlock(worldPosition, state.setValue(FacilityInteractiveBlock.LIT, lit), Block.UPDATE_ALL);
        }
    }

    /**
     * Each stack is dropped as a copy, and the slot is then emptied.
     */
    public void dropContents() {
        if (level == null || level.isClientSide) {
            return;
        }
        // Unpacks first so a container never opened still drops its generated loot.
        unpackLootTable(null);
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                        worldPosition.getZ() + 0.5, stack.copy());
            }
            // Every slot is cleared, empty or not, and each set fires onContentsChanged.
            inventory.setStackInSlot(slot, ItemStack.EMPTY);
        }
    }

    @Override
    public Component getDisplayName() {
        // Each kind shows the name of its own block as the menu title.
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // Loot is generated before the menu reads the inventory. The player's luck applies.
        unpackLootTable(player);
        return new FacilityMenu(containerId, playerInventory, this);
    }

    private void unpackLootTable(@Nullable Player player) {
        // Does nothing on the client or when no table is pending.
        if (lootTable == null || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        LootTable table = serverLevel.getServer().reloadableRegistries().getLootTable(lootTable);
        LootParams.Builder parameters = new LootParams.Builder(serverLevel)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition));
        if (player != null) {
            parameters.withLuck(player.getLuck()).withParameter(LootContextParams.THIS_ENTITY, player);
        }
        // Cleared before generating, so the table is rolled at most once and later calls stop at
        // the check above.
        lootTable = null;
        for (ItemStack generated : table.getRandomItems(parameters.create(LootContextParamSets.CHEST), lootTableSeed)) {
            ItemStack remainder = generated.copy();
            // Each stack fills the slots in order from slot 0. A remainder that fits nowhere is
            // not kept.
            for (int slot = 0; slot < inventory.getSlots() && !remainder.isEmpty(); slot++) {
                // Insert for real (simulate false); the returned remainder carries on to the next
                // slot.
                remainder = inventory.insertItem(slot, remainder, false);
            }
        }
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // A pending table is saved instead of the slots, so the loot is rolled when first used
        // after loading.
        if (lootTable != null) {
            tag.putString("LootTable", lootTable.location().toString());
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
        // Reset first, so a tag without LootTable drops any table that was pending before.
        lootTable = null;
        lootTableSeed = 0L;
        if (tag.contains("LootTable")) {
            // An id that fails to parse leaves lootTable null, and the stored inventory is then
            // not read either.
            ResourceLocation id = ResourceLocation.tryParse(tag.getString("LootTable"));
            if (id != null) {
                lootTable = ResourceKey.create(Registries.LOOT_TABLE, id);
            }
            lootTableSeed = tag.getLong("LootTableSeed");
        } else if (tag.contains("Inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        }
    }
}
