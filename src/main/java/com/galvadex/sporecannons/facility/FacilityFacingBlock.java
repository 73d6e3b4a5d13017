/*
 * Defines a full block whose only state is a horizontal FACING, set at placement so the front
 * points back at the player who placed it. The codec rebuilds the block from its properties alone,
 * because FACING lives in the block state.
 */
package com.galvadex.sporecannons.facility;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * A full facility block with a front. The front faces the player who places it.
 */
public final class FacilityFacingBlock extends HorizontalDirectionalBlock {
    private static final MapCodec<FacilityFacingBlock> CODEC = simpleCodec(FacilityFacingBlock::new);

    public FacilityFacingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player's horizontal look direction is reversed, so a player looking north sets
        // FACING to SOUTH and sees the front.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
}
