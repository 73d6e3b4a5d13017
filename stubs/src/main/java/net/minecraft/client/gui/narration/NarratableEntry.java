// Stand-in for Minecraft's NarratableEntry: plain replacement, see README.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    default boolean isActive() {
        return true;
    }
}
