// Stand-in for Create Big Cannons' AutocannonCartridgeItem: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

import rbasamoyai.createbigcannons.index.CBCDataComponents;

/**
 * A cartridge; the round loaded in it is kept in CBCDataComponents.AUTOCANNON_PROJECTILE.
 */
public class AutocannonCartridgeItem extends Item {
    public AutocannonCartridgeItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Loads one of the given round into the cartridge; an empty stack unloads it.
     */
    public static void writeProjectile(ItemStack projectile, ItemStack cartridge) {
        if (projectile.isEmpty()) {
            cartridge.remove(CBCDataComponents.AUTOCANNON_PROJECTILE);
        } else {
            cartridge.set(CBCDataComponents.AUTOCANNON_PROJECTILE, ItemContainerContents.fromItems(List.of(projectile.copyWithCount(1))));
        }
    }

    /**
     * A copy of the loaded round, or an empty stack.
     */
    public static ItemStack getProjectileStack(ItemStack cartridge) {
        return cartridge.getOrDefault(CBCDataComponents.AUTOCANNON_PROJECTILE, ItemContainerContents.EMPTY).copyOne();
    }
}
