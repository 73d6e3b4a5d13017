/*
 * Defines a thin plate that can take all six directions. Placement stores the clicked face as
 * FACING, and getShape looks up one of six fixed 2 px boxes through the shared shape method. The
 * plate hugs the block it was clicked against, so its thickness sits at the end of the FACING axis
 * nearest that block. FacilityMountedToggleBlock calls the same method, so both blocks keep
 * matching outlines.
 */
package com.galvadex.sporecannons.facility;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A flat plate mounted on the face it was placed against. FACING points away from that face.
 */
public final class FacilityMountedBlock extends DirectionalBlock {
    private static final MapCodec<FacilityMountedBlock> CODEC = simpleCodec(FacilityMountedBlock::new);
    /**
     * Each plate is 2 px thick and lies against the block it is mounted on, which is on the side
     * opposite FACING.
     */
    private static final VoxelShape UP_SHAPE = Block.box(0, 0, 0, 16, 2, 16);
    /**
     * Against a ceiling FACING is DOWN, so the plate fills y 14 to 16 under the supporting block.
     */
    private static final VoxelShape DOWN_SHAPE = Block.box(0, 14, 0, 16, 16, 16);
    /**
     * FACING NORTH means the support lies to the south, so the plate fills z 14 to 16 on that
     * side.
     */
    private static final VoxelShape NORTH_SHAPE = Block.box(0, 0, 14, 16, 16, 16);
    private static final VoxelShape SOUTH_SHAPE = Block.box(0, 0, 0, 16, 16, 2);
    private static final VoxelShape WEST_SHAPE = Block.box(14, 0, 0, 16, 16, 16);
    private static final VoxelShape EAST_SHAPE = Block.box(0, 0, 0, 2, 16, 16);

    public FacilityMountedBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is used only when a state is made without going through getStateForPlacement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The clicked face points from the supporting block towards the new one. Clicking the top
        // of a floor block gives UP and the floor-level UP_SHAPE.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state.getValue(FACING));
    }

    /**
     * Also used by FacilityMountedToggleBlock, so both mounted kinds share one outline.
     */
    static VoxelShape shape(Direction facing) {
        // All six Direction values are covered, so the switch needs no default branch.
        return switch (facing) {
            case UP -> UP_SHAPE;
            case DOWN -> DOWN_SHAPE;
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
        };
    }
}
