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
 * Menu over the station's two slots. Menu slots 0 and 1 are the cryogel and cartridge slots, then
 * come the player's main inventory and the hotbar. Water, progress and speed are read from the
 * station itself, which the block entity keeps synced.
 */
public final class CDURefuelingStationMenu extends AbstractContainerMenu {
    private static final int STATION_SLOTS = 2;
    private final CDURefuelingStationBlockEntity station;

    public CDURefuelingStationMenu(int id, Inventory inventory, RegistryFriendlyByteBuf data) {
        // Runs on the client, which reads the station's position from the open-menu buffer and
        // finds the block entity in its own level. If nothing is there, the menu opens with a null
        // station.
        this(id, inventory, (CDURefuelingStationBlockEntity) inventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public CDURefuelingStationMenu(int id, Inventory inventory, CDURefuelingStationBlockEntity station) {
        super(SporeCannonsMenus.CDU_REFUELING_STATION.get(), id);
        this.station = station;
        // With no station, no station slots are added, so player slots then start at index 0.
        if (station != null) {
            // Each slot sits 1 px inside the 18 px frame the screen draws for it.
            addSlot(new SlotItemHandler(station.inventory(), CDURefuelingStationBlockEntity.CRYOGEL_SLOT, 52, 28));
            addSlot(new SlotItemHandler(station.inventory(), CDURefuelingStationBlockEntity.CARTRIDGE_SLOT, 122, 52));
        }
        addPlayerInventory(inventory);
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory slots 9 to 35 are the main grid, 0 to 8 the hotbar below it.
                addSlot(new Slot(inventory, col + row * 9 + 9, 16 + col * 18, 104 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 16 + col * 18, 162));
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
        // The first two slots belong to the station. From the player, each slot's own item check
        // sends cryogel to slot 0 and a depleted cartridge to slot 1.
        if (index < STATION_SLOTS) {
            // Searching in reverse fills the hotbar before the main grid.
            if (!moveItemStackTo(stack, STATION_SLOTS, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, STATION_SLOTS, false)) {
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
        return station != null && !station.isRemoved() && player.distanceToSqr(station.getBlockPos().getCenter()) <= 64.0D;
    }

    @Nullable
    public CDURefuelingStationBlockEntity station() {
        return station;
    }
}
