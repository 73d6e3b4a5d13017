// Stand-in for Minecraft's AbstractContainerMenu: plain replacement, see README.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A menu: its slots over containers and its synced ints. broadcastChanges hands changed slots and
 * data to the synchronizer, if one is set (a client side mirroring this menu sets one).
 */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final NonNullList<ItemStack> lastSlots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    @Nullable
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Passes slot and data changes since the last call to the synchronizer. */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack current = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), current)) {
                lastSlots.set(i, current.copy());
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, current.copy());
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            if (dataSlots.get(i).checkAndClearUpdateFlag() && synchronizer != null) {
                synchronizer.sendDataChange(this, i, dataSlots.get(i).get());
            }
        }
    }

    /** Client side: a synced int arrived. */
    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    /** A button in the menu's screen was pressed; true if the menu handled it. */
    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /** Shift-click: moves the slot's stack elsewhere and returns what was moved, or EMPTY. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** The menu closes: a stack still held on the cursor goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty() && !player.getInventory().add(carried)) player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }

    public ItemStack getCarried() {
        return carried;
    }

    /**
     * Moves the stack into the slots from startIndex (inclusive) to endIndex (exclusive), first
     * onto matching stacks, then into empty slots; walks backwards when reverseDirection. The stack
     * shrinks by what was moved; returns whether anything was.
     */
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int n = 0; n < endIndex - startIndex && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverseDirection ? endIndex - 1 - n : startIndex + n);
                ItemStack target = slot.getItem();
                if (pass == 0) {
                    if (!stack.isStackable() || target.isEmpty() || !ItemStack.isSameItemSameComponents(stack, target)) continue;
                    int amount = Math.min(stack.getCount(), slot.getMaxStackSize(target) - target.getCount());
                    if (amount <= 0) continue;
                    target.grow(amount);
                    stack.shrink(amount);
                } else {
                    if (!target.isEmpty() || !slot.mayPlace(stack)) continue;
                    int amount = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                    if (amount <= 0) continue;
                    slot.setByPlayer(stack.split(amount));
                }
                slot.setChanged();
                moved = true;
            }
        }
        return moved;
    }
}
