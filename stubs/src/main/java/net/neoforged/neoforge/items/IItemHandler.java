// Stand-in for NeoForge's IItemHandler: plain replacement, see README.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * Slot access for automation: insert and extract return what is left or what was taken, and
 * change nothing when simulating.
 */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
