package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The refueling station's block. The shaft enters from below, and the front face is the water
 * port; PIPE_CONNECTED records whether a fluid pipe opens onto that port.
 */
public final class CDURefuelingStationBlock extends KineticBlock implements IBE<CDURefuelingStationBlockEntity> {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty PIPE_CONNECTED = BooleanProperty.create("pipe_connected");

    public CDURefuelingStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PIPE_CONNECTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PIPE_CONNECTED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front, and with it the water port, turns toward the placing player.
        Direction front = context.getHorizontalDirection().getOpposite();
        BlockState inFront = context.getLevel().getBlockState(context.getClickedPos().relative(front));
        return defaultBlockState()
                .setValue(FACING, front)
                .setValue(PIPE_CONNECTED, pipeOpensOnto(inFront, front));
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the neighbour in front can connect to the water port.
        if (direction != state.getValue(FACING)) {
            return state;
        }
        return state.setValue(PIPE_CONNECTED, pipeOpensOnto(neighborState, direction));
    }

    /**
     * A Create fluid pipe counts only while its side facing back toward the station is open.
     */
    private static boolean pipeOpensOnto(BlockState neighbor, Direction front) {
        return neighbor.is(AllBlocks.FLUID_PIPE.get())
                && neighbor.getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(front.getOpposite()));
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // The underside is reserved for the Create shaft.
        return face == Direction.DOWN;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return Direction.Axis.Y;
    }

    @Override
    public Class<CDURefuelingStationBlockEntity> getBlockEntityClass() {
        return CDURefuelingStationBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CDURefuelingStationBlockEntity> getBlockEntityType() {
        return SporeCannonsBlockEntities.CDU_REFUELING_STATION.get();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        // A water bucket the tank can take is poured in. Any other item, or a bucket that does not
        // fit, falls through to useWithoutItem and opens the menu.
        if (level.getBlockEntity(pos) instanceof CDURefuelingStationBlockEntity station
                && station.addWaterBucket(player, stack)) {
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof CDURefuelingStationBlockEntity station)) {
            return InteractionResult.PASS;
        }
        // The buffer carries the one BlockPos that the menu's client constructor reads.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(station, buffer -> buffer.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents drop only when the block itself goes. A FACING or PIPE_CONNECTED change keeps
        // the same block and must not spill the inventory.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof CDURefuelingStationBlockEntity station) {
            station.dropContents();
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
