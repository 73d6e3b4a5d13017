// Stand-in for Minecraft's DataSlot: plain replacement, see README.
package net.minecraft.world.inventory;

/** One synced int of a menu; remembers the last value it reported as sent. */
public abstract class DataSlot {
    private int prevValue;

    public abstract int get();

    public abstract void set(int value);

    /** True when the value changed since the last call; the new value is then remembered. */
    public boolean checkAndClearUpdateFlag() {
        int value = get();
        boolean changed = value != prevValue;
        prevValue = value;
        return changed;
    }
}
