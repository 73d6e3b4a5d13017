package com.galvadex.sporecannons.facility;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A 2 px thick upright partition through the middle of the block. It is placed across the
 * player's view, so it faces the player who places it.
 */
public final class FacilityThinBlock extends HorizontalDirectionalBlock {
    private static final MapCodec<FacilityThinBlock> CODEC = simpleCodec(FacilityThinBlock::new);
    private static final VoxelShape NORTH_SOUTH_SHAPE = Block.box(0, 0, 7, 16, 16, 9);
    private static final VoxelShape EAST_WEST_SHAPE = Block.box(7, 0, 0, 9, 16, 16);

    public FacilityThinBlock(BlockBehaviour.Properties properties) {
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
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Facing north or south, the partition spans x. Facing east or west, it spans z.
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? NORTH_SOUTH_SHAPE : EAST_WEST_SHAPE;
    }
}
