/*
 * Container menu for a whiteout assembly controller block entity. Both constructors converge on
 * one that adds 12 controller slots, then 36 player inventory slots, then two data slots. The data
 * slots carry the formed flag and the water amount from the server to the client. On the client
 * these values land in fields that formed() and waterAmount() read. quickMoveStack relies on the
 * controller slots occupying indices 0 to 11.
 */
package com.galvadex.sporecannons.industry;

import com.galvadex.sporecannons.registry.SporeCannonsMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public final class WhiteoutAssemblyControllerMenu extends AbstractContainerMenu {
    private final WhiteoutAssemblyControllerBlockEntity controller;
    private final AssemblyKind kind;
    private int syncedFormed;
    private int syncedWater;

    public WhiteoutAssemblyControllerMenu(int id, Inventory inventory, RegistryFriendlyByteBuf data) {
        // Client-side entry: reads the block position from the open-menu buffer and looks the
        // block entity up in the player's own level, so a missing entity yields a null controller.
        this(id, inventory, (WhiteoutAssemblyControllerBlockEntity) inventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public WhiteoutAssemblyControllerMenu(int id, Inventory inventory, WhiteoutAssemblyControllerBlockEntity controller) {
        super(SporeCannonsMenus.WHITEOUT_ASSEMBLY_CONTROLLER.get(), id);
        this.controller = controller;
        // Without a controller the kind falls back to PROJECTOR, and no controller slots are
        // added.
        this.kind = controller == null ? AssemblyKind.PROJECTOR : controller.kind();
        if (controller != null) {
            addControllerSlots(controller);
        }
        addPlayerInventory(inventory);
        // Seeded from the controller so the getters below have a value before the first sync
        // arrives.
        this.syncedFormed = controller != null && controller.formed() ? 1 : 0;
        this.syncedWater = controller == null ? 0 : controller.waterAmount();
        boolean client = inventory.player.level().isClientSide;
        // The server reads live values from the controller; the client keeps the last synced value.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                // Formed is encoded as 1 or 0; formed() treats any nonzero value as true.
                return !client && controller != null ? (controller.formed() ? 1 : 0) : syncedFormed;
            }

            @Override
            public void set(int value) {
                syncedFormed = value;
            }
        });
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return !client && controller != null ? controller.waterAmount() : syncedWater;
            }

            @Override
            public void set(int value) {
                syncedWater = value;
            }
        });
    }

    /**
     * Both layouts add exactly 12 slots at 18-pixel spacing. In the non-projector layout the
     * second row splits into two groups of three, so slot 10 sits at x 125 + 18 = 143, y 70.
     */
    private void addControllerSlots(WhiteoutAssemblyControllerBlockEntity controller) {
        if (controller.kind() == AssemblyKind.PROJECTOR) {
            for (int slot = 0; slot < 6; slot++) {
                addSlot(new SlotItemHandler(controller.inventory(), slot, 35 + slot * 18, 42));
            }
            for (int slot = 6; slot < 12; slot++) {
                addSlot(new SlotItemHandler(controller.inventory(), slot, 35 + (slot - 6) * 18, 70));
            }
        } else {
            for (int slot = 0; slot < 6; slot++) {
                addSlot(new SlotItemHandler(controller.inventory(), slot, 26 + slot * 18, 42));
            }
            for (int slot = 6; slot < 9; slot++) {
                addSlot(new SlotItemHandler(controller.inventory(), slot, 53 + (slot - 6) * 18, 70));
            }
            for (int slot = 9; slot < 12; slot++) {
                addSlot(new SlotItemHandler(controller.inventory(), slot, 125 + (slot - 9) * 18, 70));
            }
        }
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The offset of 9 skips the hotbar indices 0 to 8, so row 1, column 0 maps to
                // inventory index 18 at (26, 134).
                addSlot(new Slot(inventory, col + row * 9 + 9, 26 + col * 18, 116 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 26 + col * 18, 174));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= slots.size()) {
            return ItemStack.EMPTY;
        }
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // The first 12 slots belong to the controller, the rest to the player.
        if (index < 12) {
            // Passing true fills player slots from the last index backwards. moveItemStackTo
            // shrinks the stack in place and returns false when nothing moved.
            if (!moveItemStackTo(stack, 12, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, 12, false)) {
            return ItemStack.EMPTY;
        }
        // An emptied source slot is cleared, and a partial move only marks the slot changed.
        // Returning the copy rather than EMPTY signals that a move happened.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is the squared distance, so the menu stays open within 8 blocks of the block
        // centre.
        return controller != null && !controller.isRemoved() && player.distanceToSqr(controller.getBlockPos().getCenter()) <= 64.0D;
    }

    public WhiteoutAssemblyControllerBlockEntity controller() {
        return controller;
    }

    public AssemblyKind kind() {
        return kind;
    }

    public boolean formed() {
        return syncedFormed != 0;
    }

    public int waterAmount() {
        return syncedWater;
    }
}
