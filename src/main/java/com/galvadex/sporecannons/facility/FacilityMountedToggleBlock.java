/*
 * Combines the hand-switched LIT of FacilityToggleBlock with a six-way FACING taken from the
 * clicked face, as FacilityMountedBlock does, and borrows that class's plate outline. Using the
 * block is still handled by the parent, which cycles LIT and leaves FACING as it is.
 */
package com.galvadex.sporecannons.facility;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A toggle light mounted like FacilityMountedBlock: placed against a face, with the same plate
 * outline, and switched by hand through LIT.
 */
public final class FacilityMountedToggleBlock extends FacilityToggleBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public FacilityMountedToggleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts unlit and facing NORTH until placement sets FACING.
        registerDefaultState(stateDefinition.any().setValue(LIT, false).setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // This replaces the parent's definition, so LIT must be listed again. Without it, the
        // setValue(LIT) call in the constructor would fail.
        builder.add(LIT, FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same FACING value gives the same box as FacilityMountedBlock.
        return FacilityMountedBlock.shape(state.getValue(FACING));
    }
}
