// Stand-in for Minecraft's Containers: plain replacement, see README.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Drops items into the world as item entities. */
public final class Containers {
    /** Spawns the whole stack as one item entity at the given point; the stack is emptied. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty()) return;
        ItemEntity entity = new ItemEntity(level, x, y, z, stack.split(stack.getCount()));
        level.addFreshEntity(entity);
    }
}
