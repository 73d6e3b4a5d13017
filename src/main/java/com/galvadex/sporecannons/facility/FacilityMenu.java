package com.galvadex.sporecannons.facility;

import com.galvadex.sporecannons.registry.SporeCannonsMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Menu for every facility furniture kind. The furniture's slots come first, in the layout
 * FacilityScreen draws for the kind, then the player's 27 main slots and the 9 hotbar slots.
 */
public final class FacilityMenu extends AbstractContainerMenu {
    private final FacilityStorageBlockEntity furniture;
    private final FacilityKind kind;

    public FacilityMenu(int id, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        // Client-side constructor. If no block entity is at the sent position, furniture is null
        // and the menu opens with no storage and never stays valid.
        this(id, playerInventory, (FacilityStorageBlockEntity) playerInventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public FacilityMenu(int id, Inventory playerInventory, @Nullable FacilityStorageBlockEntity furniture) {
        super(SporeCannonsMenus.FACILITY_FURNITURE.get(), id);
        this.furniture = furniture;
        // A null furniture falls back to STORAGE over an empty handler, so every slot reads as
        // empty and the slot count still matches the kind.
        this.kind = furniture == null ? FacilityKind.STORAGE : furniture.kind();
        IItemHandler handler = furniture == null ? new ItemStackHandler(kind.slots()) : furniture.inventory();
        switch (kind) {
            case STORAGE -> addGrid(handler, 0, 4, 3, 92, 38);
            case TECHNICAL -> addGrid(handler, 0, 7, 5, 25, 31);
            case WORKBENCH -> {
                // Slot 0 sits above the 3x3 grid of slots 1..9. Slots 10..13 run down the left
                // panel and 14..17 down the right one.
                addSlot(new SlotItemHandler(handler, 0, 119, 33));
                addGrid(handler, 1, 3, 3, 101, 62);
                for (int slot = 0; slot < 4; slot++) addSlot(new SlotItemHandler(handler, 10 + slot, 29, 44 + slot * 18));
                for (int slot = 0; slot < 4; slot++) addSlot(new SlotItemHandler(handler, 14 + slot, 209, 44 + slot * 18));
            }
            case TERMINAL -> {
                // Slot 0 holds the memory card and slot 1 the terminal, as FacilityScreen reads them.
                addSlot(new SlotItemHandler(handler, 0, 24, 48));
                addSlot(new SlotItemHandler(handler, 1, 24, 78));
            }
        }
        addPlayerInventory(playerInventory);
    }

    private void addGrid(IItemHandler handler, int first, int columns, int rows, int x, int y) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) addSlot(new SlotItemHandler(handler, first + col + row * columns, x + col * 18, y + row * 18));
        }
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            // Player inventory indices 9..35 are the main rows and 0..8 the hotbar, which sits in
            // its own row below.
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, 47 + col * 18, 147 + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 47 + col * 18, 205));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        int furnitureSlots = kind.slots();
        ItemStack stack = slot.getItem(); ItemStack copy = stack.copy();
        // Shift-click from the furniture fills the player inventory starting at the hotbar end.
        // From the player it goes into the furniture first. If that is full, items move between
        // the main inventory and the hotbar instead.
        if (index < furnitureSlots) {
            if (!moveItemStackTo(stack, furnitureSlots, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, furnitureSlots, false)) {
            if (index < furnitureSlots + 27) {
                if (!moveItemStackTo(stack, furnitureSlots + 27, slots.size(), false)) return ItemStack.EMPTY;
            } else if (!moveItemStackTo(stack, furnitureSlots, furnitureSlots + 27, false)) return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // An unchanged count means nothing moved. Returning EMPTY stops the repeated shift-click
        // loop.
        if (stack.getCount() == copy.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is a squared distance: 8 blocks from the block centre.
        return furniture != null && !furniture.isRemoved() && player.distanceToSqr(furniture.getBlockPos().getCenter()) <= 64;
    }

    public FacilityKind kind() { return kind; }
    @Nullable
    public FacilityStorageBlockEntity furniture() { return furniture; }
}
