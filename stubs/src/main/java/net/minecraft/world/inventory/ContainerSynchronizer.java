// Stand-in for Minecraft's ContainerSynchronizer: plain replacement, see README.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/** Receives what a server menu's broadcastChanges found changed, to pass it to the client side. */
public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendDataChange(AbstractContainerMenu menu, int id, int value);
}
