// Stand-in for Minecraft's NarratedElementType: plain replacement, see README.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE,
    POSITION,
    HINT,
    USAGE
}
