// Stand-in for Minecraft's NarrationElementOutput: plain replacement, see README.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

/** Receives what an element would have the narrator say. */
public interface NarrationElementOutput {
    void add(NarratedElementType type, Component contents);
}
