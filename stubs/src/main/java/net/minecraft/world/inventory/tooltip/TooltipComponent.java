// Stand-in for Minecraft's TooltipComponent: plain replacement, see README.
package net.minecraft.world.inventory.tooltip;

/** Extra tooltip content beside the text lines (drawn by the client; nothing is drawn here). */
public interface TooltipComponent {
}
