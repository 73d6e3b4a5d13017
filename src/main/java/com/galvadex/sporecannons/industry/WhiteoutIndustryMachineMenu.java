package com.galvadex.sporecannons.industry;

import com.galvadex.sporecannons.registry.SporeCannonsMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

public final class WhiteoutIndustryMachineMenu extends AbstractContainerMenu {
    private final WhiteoutIndustryMachineBlockEntity machine;
    private final int machineSlots;

    public WhiteoutIndustryMachineMenu(int id, Inventory inventory, RegistryFriendlyByteBuf data) {
        // Runs on the client, which reads the machine's position from the open-menu buffer and
        // finds the block entity in its own level. If nothing is there, the menu opens with a null
        // machine.
        this(id, inventory, (WhiteoutIndustryMachineBlockEntity) inventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public WhiteoutIndustryMachineMenu(int id, Inventory inventory, WhiteoutIndustryMachineBlockEntity machine) {
        super(SporeCannonsMenus.WHITEOUT_INDUSTRY_MACHINE.get(), id);
        this.machine = machine;
        // With no machine, no machine slots are added, so player slots then start at index 0.
        this.machineSlots = machine == null ? 0 : 3;
        if (machine != null) {
            addSlot(new SlotItemHandler(machine.inventory(), WhiteoutIndustryMachineBlockEntity.INPUT_SLOT, 48, 58));
            addSlot(new SlotItemHandler(machine.inventory(), WhiteoutIndustryMachineBlockEntity.RESOURCE_SLOT, 88, 58));
            // The output slot refuses placement, because the machine inventory rejects any insert
            // there.
            addSlot(new SlotItemHandler(machine.inventory(), WhiteoutIndustryMachineBlockEntity.OUTPUT_SLOT, 144, 58));
        }
        addPlayerInventory(inventory);
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory slots 9 to 35 are the main grid, drawn from x 16, y 124.
                addSlot(new Slot(inventory, col + row * 9 + 9, 16 + col * 18, 124 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar slots 0 to 8 are added last, so they are menu slots 30 to 38 when the
            // machine's 3 slots are present.
            addSlot(new Slot(inventory, col, 16 + col * 18, 182));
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
        // The first slots belong to the machine, the rest to the player.
        if (index < machineSlots) {
            // Searching in reverse fills the hotbar before the main grid.
            if (!moveItemStackTo(stack, machineSlots, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, machineSlots, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved. Returning EMPTY stops the repeated shift-click
        // loop.
        if (stack.getCount() == copy.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is the squared distance, which allows up to 8 blocks from the block's centre.
        return machine != null && !machine.isRemoved() && player.distanceToSqr(machine.getBlockPos().getCenter()) <= 64.0D;
    }

    @Nullable
    public WhiteoutIndustryMachineBlockEntity machine() {
        return machine;
    }
}
