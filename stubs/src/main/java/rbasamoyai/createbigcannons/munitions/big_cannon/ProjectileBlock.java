// Stand-in for Create Big Cannons' ProjectileBlock: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

/**
 * A projectile as a block, its nose pointing to FACING. Placed, the nose points away from the
 * clicked face.
 */
public abstract class ProjectileBlock extends DirectionalBlock {
    protected ProjectileBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    /**
     * The entity this block becomes when it is fired or set off.
     */
    public abstract EntityType<? extends AbstractCannonProjectile> getAssociatedEntityType();
}
