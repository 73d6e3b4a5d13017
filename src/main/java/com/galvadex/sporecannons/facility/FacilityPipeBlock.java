/*
 * Defines a pipe on top of RotatedPillarBlock, which sets AXIS at placement and handles rotation.
 * getShape picks one of three boxes with a 6 px square cross-section that run the full block
 * length along that axis.
 */
package com.galvadex.sporecannons.facility;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A straight 6 px pipe. Like a log, its AXIS follows the face it is placed against.
 */
public final class FacilityPipeBlock extends RotatedPillarBlock {
    /**
     * The range 5 to 11 centres the 6 px cross-section, leaving 5 px on each side.
     */
    private static final VoxelShape X_SHAPE = Block.box(0, 5, 5, 16, 11, 11);
    private static final VoxelShape Y_SHAPE = Block.box(5, 0, 5, 11, 16, 11);
    private static final VoxelShape Z_SHAPE = Block.box(5, 5, 0, 11, 11, 16);

    public FacilityPipeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(AXIS)) {
            case X -> X_SHAPE;
            case Y -> Y_SHAPE;
            case Z -> Z_SHAPE;
        };
    }
}
