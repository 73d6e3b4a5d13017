/*
 * Shows the combined inventories of every module in a multiblock storage structure as one 54-slot
 * page above the player's inventory, with 36 player slots below. PagedHandler turns a page slot
 * into a global index (page times 54 plus slot), then picks a member handler by dividing by
 * slotsPerModule and a slot inside it by the remainder. Members come from a supplier on each call,
 * so slot and page counts follow the structure as it grows or shrinks. clickMenuButton changes the
 * page from a button id, and selectClientPage sets it directly; both clamp to maxPage.
 */
package com.galvadex.sporecannons.facility;

import com.galvadex.sporecannons.registry.SporeCannonsMenus;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public final class MultiblockStorageMenu extends AbstractContainerMenu {
    public static final int PAGE_SLOTS = 54;
    private final MultiblockStorageBlockEntity origin;
    private final MultiblockStorageBlock.StorageKind kind;
    private final PagedHandler pagedHandler;

    /**
     * Reads the block position from the open-menu buffer and looks the block entity up in the
     * player's level; when nothing is there the cast yields null, which the other constructor
     * turns into SAMPLE kind with no members.
     */
    public MultiblockStorageMenu(int id, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        this(id, playerInventory, (MultiblockStorageBlockEntity) playerInventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public MultiblockStorageMenu(int id, Inventory playerInventory, MultiblockStorageBlockEntity origin) {
        super(SporeCannonsMenus.MULTIBLOCK_STORAGE.get(), id);
        this.origin = origin;
        // SAMPLE stands in for a missing origin so slotsPerModule still has a value for the paged
        // handler.
        this.kind = origin == null ? MultiblockStorageBlock.StorageKind.SAMPLE : origin.kind();
        // Members are looked up on every access, so a module broken while the menu is open leaves
        // the page instead of taking items into its discarded inventory.
        Supplier<List<ItemStackHandler>> handlers = origin == null
            ? List::of
            : () -> origin.members().stream().map(MultiblockStorageBlockEntity::inventory).toList();
        this.pagedHandler = new PagedHandler(handlers, kind.slotsPerModule());
        // The 6 by 9 grid gives menu indices 0 to 53, matching PAGE_SLOTS, placed at x = 29 + col
        // * 18 and y = 36 + row * 18.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) addSlot(new SlotItemHandler(pagedHandler, col + row * 9, 29 + col * 18, 36 + row * 18));
        }
        addPlayerInventory(playerInventory);
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            // Main inventory slots 9 to 35 become menu indices 54 to 80; the hotbar row below adds
            // inventory slots 0 to 8 as menu indices 81 to 89.
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, 29 + col * 18, 160 + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 29 + col * 18, 218));
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Button ids are page numbers; with maxPage 2 only ids 0, 1 and 2 are accepted, and
        // broadcastChanges then sends the new page's stacks.
        if (id < 0 || id > maxPage()) return false;
        pagedHandler.setPage(id);
        broadcastChanges();
        return true;
    }

    public void selectClientPage(int page) {
        pagedHandler.setPage(Math.max(0, Math.min(maxPage(), page)));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // A page slot sends its stack to the player slots, filling from the end; a player slot
        // tries the page first, and only if nothing fits there moves between main inventory (54 to
        // 80) and hotbar (81 to 89).
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(); ItemStack copy = stack.copy();
        if (index < PAGE_SLOTS) {
            if (!moveItemStackTo(stack, PAGE_SLOTS, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, PAGE_SLOTS, false)) {
            if (index < PAGE_SLOTS + 27) {
                if (!moveItemStackTo(stack, PAGE_SLOTS + 27, slots.size(), false)) return ItemStack.EMPTY;
            } else if (!moveItemStackTo(stack, PAGE_SLOTS, PAGE_SLOTS + 27, false)) return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // Returning EMPTY when nothing moved stops the shift-click loop from retrying the same
        // slot.
        if (stack.getCount() == copy.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is 8 squared, so the menu closes once the player is more than 8 blocks from the
        // block's center or the origin is gone.
        return origin != null && !origin.isRemoved() && player.distanceToSqr(origin.getBlockPos().getCenter()) <= 64;
    }

    public MultiblockStorageBlock.StorageKind kind() { return kind; }
    public int page() { return pagedHandler.page(); }
    public int maxPage() { return pagedHandler.maxPage(); }
    public int totalSlots() { return pagedHandler.totalSlots(); }
    /**
     * With 81 total slots, page 0 shows 54 and page 1 shows 81 - 54 = 27.
     */
    public int visibleSlots() { return Math.max(0, Math.min(PAGE_SLOTS, totalSlots() - page() * PAGE_SLOTS)); }
    public int structureSize() { return origin == null ? 1 : origin.structureSize(); }
    public int moduleCount() { return origin == null ? 1 : origin.members().size(); }

    private static final class PagedHandler implements IItemHandlerModifiable {
        private final Supplier<List<ItemStackHandler>> handlers;
        private final int slotsPerModule;
        private int page;

        private PagedHandler(Supplier<List<ItemStackHandler>> handlers, int slotsPerModule) {
            this.handlers = handlers;
            this.slotsPerModule = slotsPerModule;
        }

        /** A structure that shrinks while the menu is open leaves it on its new last page. */
        int page() { return page(handlers.get()); }
        /**
         * Clamps on read without changing the stored page, so a structure that grows back returns
         * to the chosen page.
         */
        private int page(List<ItemStackHandler> current) { return Math.min(page, maxPage(current)); }
        int totalSlots() { return totalSlots(handlers.get()); }
        private int totalSlots(List<ItemStackHandler> current) { return current.size() * slotsPerModule; }
        int maxPage() { return maxPage(handlers.get()); }
        /**
         * With 27 slots per module and 3 modules, 81 slots give (81 - 1) / 54 = 1, so pages 0 and
         * 1; no members give page 0.
         */
        private int maxPage(List<ItemStackHandler> current) { return Math.max(0, (totalSlots(current) - 1) / PAGE_SLOTS); }
        void setPage(int page) { this.page = Math.max(0, Math.min(maxPage(), page)); }

        /**
         * Always 54, even on a short last page; slots past the end report empty and a limit of 0.
         */
        @Override public int getSlots() { return PAGE_SLOTS; }
        // Each slot call below looks the members up once and hands that list to these helpers, as
        // the block entity's automation handler does.
        private int global(int slot, List<ItemStackHandler> current) { return page(current) * PAGE_SLOTS + slot; }
        /**
         * With 27 slots per module, global index 60 maps to module 60 / 27 = 2 and local slot 60 %
         * 27 = 6.
         */
        private ItemStackHandler handler(int global, List<ItemStackHandler> current) { return current.get(global / slotsPerModule); }
        private int local(int global) { return global % slotsPerModule; }
        /**
         * Rejects slots outside the page and slots whose global index lies past the last module.
         */
        private boolean valid(int slot, List<ItemStackHandler> current) { return slot >= 0 && slot < PAGE_SLOTS && global(slot, current) < totalSlots(current); }

        @Override public ItemStack getStackInSlot(int slot) {
            List<ItemStackHandler> current = handlers.get();
            return valid(slot, current) ? handler(global(slot, current), current).getStackInSlot(local(global(slot, current))) : ItemStack.EMPTY;
        }

        @Override public void setStackInSlot(int slot, ItemStack stack) {
            List<ItemStackHandler> current = handlers.get();
            if (valid(slot, current)) handler(global(slot, current), current).setStackInSlot(local(global(slot, current)), stack);
        }

        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            List<ItemStackHandler> current = handlers.get();
            // An invalid slot returns the whole stack, meaning nothing was accepted.
            return valid(slot, current) ? handler(global(slot, current), current).insertItem(local(global(slot, current)), stack, simulate) : stack;
        }

        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
            List<ItemStackHandler> current = handlers.get();
            return valid(slot, current) ? handler(global(slot, current), current).extractItem(local(global(slot, current)), amount, simulate) : ItemStack.EMPTY;
        }

        @Override public int getSlotLimit(int slot) {
            List<ItemStackHandler> current = handlers.get();
            // A limit of 0 keeps items out of slots beyond the end of the structure.
            return valid(slot, current) ? handler(global(slot, current), current).getSlotLimit(local(global(slot, current))) : 0;
        }

        @Override public boolean isItemValid(int slot, ItemStack stack) {
            List<ItemStackHandler> current = handlers.get();
            return valid(slot, current) && handler(global(slot, current), current).isItemValid(local(global(slot, current)), stack);
        }
    }
}
