// Stand-in for Create Big Cannons' ImpactFuzeItem: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.fuzes;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

/**
 * Sets the projectile off on any impact.
 */
public class ImpactFuzeItem extends FuzeItem {
    public ImpactFuzeItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean onProjectileImpact(ItemStack stack, AbstractCannonProjectile projectile, HitResult hitResult,
            AbstractCannonProjectile.ImpactResult impactResult, boolean baseFuze) {
        return true;
    }
}
