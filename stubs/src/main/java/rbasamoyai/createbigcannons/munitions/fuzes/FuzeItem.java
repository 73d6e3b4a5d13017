// Stand-in for Create Big Cannons' FuzeItem: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.fuzes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;
import rbasamoyai.createbigcannons.munitions.ProjectileContext;

/**
 * A fuze mounted on a projectile or on a shell block. Each hook returns true to set the projectile
 * off; a plain fuze never does.
 */
public class FuzeItem extends Item {
    public FuzeItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Every tick of flight, after the projectile has moved.
     */
    public boolean onProjectileTick(ItemStack stack, AbstractCannonProjectile projectile) {
        return false;
    }

    /**
     * When the projectile hits an entity or a block.
     */
    public boolean onProjectileImpact(ItemStack stack, AbstractCannonProjectile projectile, HitResult hitResult,
            AbstractCannonProjectile.ImpactResult impactResult, boolean baseFuze) {
        return false;
    }

    /**
     * Every tick of flight, with the path the projectile is about to follow.
     */
    public boolean onProjectileClip(ItemStack stack, AbstractCannonProjectile projectile, Vec3 start, Vec3 end,
            ProjectileContext context, boolean baseFuze) {
        return false;
    }

    /**
     * Every tick while mounted on a shell block; the stack is the mounted one and keeps its data.
     */
    public boolean onBlockTick(ItemStack stack, Level level, BlockPos pos, BlockState state) {
        return false;
    }

    /**
     * Lines shown under the shell that carries this fuze.
     */
    public void addExtraInfo(List<Component> tooltip, boolean isSneaking, ItemStack stack) {
    }
}
