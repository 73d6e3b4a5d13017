package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.registry.SporeCannonsMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Menu over the projector's cartridge slot. Menu slot 0 is the cartridge, then come the player's
 * main inventory and the hotbar. Button 0 cycles the field mode and button 1 toggles cleanup.
 */
public final class CryogenicContainmentProjectorMenu extends AbstractContainerMenu {
    private static final int PROJECTOR_SLOTS = 1;
    private static final int FIELD_MODE_BUTTON = 0;
    private static final int CLEANUP_BUTTON = 1;
    private final CryogenicContainmentProjectorBlockEntity projector;

    public CryogenicContainmentProjectorMenu(int id, Inventory inventory, RegistryFriendlyByteBuf data) {
        // Runs on the client, which reads the projector's position from the open-menu buffer and
        // finds the block entity in its own level. If nothing is there, the menu opens with a null
        // projector.
        this(id, inventory, (CryogenicContainmentProjectorBlockEntity) inventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public CryogenicContainmentProjectorMenu(int id, Inventory inventory, CryogenicContainmentProjectorBlockEntity projector) {
        super(SporeCannonsMenus.CRYOGENIC_CONTAINMENT_PROJECTOR.get(), id);
        this.projector = projector;
        // With no projector, no cartridge slot is added, so player slots then start at index 0.
        if (projector != null) {
            // The slot sits 1 px inside the 18 px frame the screen draws at 88,46.
            addSlot(new SlotItemHandler(projector.inventory(), 0, 89, 47));
        }
        addPlayerInventory(inventory);
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory slots 9 to 35 are the main grid, 0 to 8 the hotbar below it.
                addSlot(new Slot(inventory, col + row * 9 + 9, 16 + col * 18, 112 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 16 + col * 18, 170));
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (projector == null || (id != FIELD_MODE_BUTTON && id != CLEANUP_BUTTON)) {
            return false;
        }
        // The screen calls this on the client as well as sending the id to the server. Only the
        // server changes the projector, so a click is never applied twice; the client's label
        // follows when the block entity syncs.
        if (!player.level().isClientSide) {
            if (id == FIELD_MODE_BUTTON) {
                projector.cycleFieldMode();
            } else {
                projector.toggleCleanupMode();
            }
        }
        return true;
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
        // The first slot belongs to the projector, the rest to the player.
        if (index < PROJECTOR_SLOTS) {
            // Searching in reverse fills the hotbar before the main grid.
            if (!moveItemStackTo(stack, PROJECTOR_SLOTS, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, PROJECTOR_SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // A non-empty result makes the caller try the move again. EMPTY stops it.
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is the squared distance, which allows up to 8 blocks from the block's centre.
        return projector != null && !projector.isRemoved() && player.distanceToSqr(projector.getBlockPos().getCenter()) <= 64.0D;
    }

    @Nullable
    public CryogenicContainmentProjectorBlockEntity projector() {
        return projector;
    }
}
