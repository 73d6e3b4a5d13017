package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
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
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The projector's block. The block entity sets ACTIVE while a field is up; FACING is the
 * direction a wall-mode field spans across. The shaft enters from below.
 */
public final class CryogenicContainmentProjectorBlock extends KineticBlock implements IBE<CryogenicContainmentProjectorBlockEntity> {
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public CryogenicContainmentProjectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(ACTIVE, false)
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE, FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front turns toward the placing player. A new projector always starts inactive.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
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
    public Class<CryogenicContainmentProjectorBlockEntity> getBlockEntityClass() {
        return CryogenicContainmentProjectorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CryogenicContainmentProjectorBlockEntity> getBlockEntityType() {
        return SporeCannonsBlockEntities.CRYOGENIC_CONTAINMENT_PROJECTOR.get();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        // A charged cartridge goes straight into an empty projector. Anything else, or a
        // projector that is already loaded, falls through to useWithoutItem and opens the menu.
        if (level.getBlockEntity(pos) instanceof CryogenicContainmentProjectorBlockEntity projector
                && projector.loadDirect(player, stack)) {
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof CryogenicContainmentProjectorBlockEntity projector)) {
            return InteractionResult.PASS;
        }
        // The buffer carries the one BlockPos that the menu's client constructor reads.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(projector, buffer -> buffer.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof CryogenicContainmentProjectorBlockEntity projector
                ? projector.comparatorLevel()
                : 0;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents drop only when the block itself goes. The ACTIVE switch keeps the same block
        // and must not spill the cartridge.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof CryogenicContainmentProjectorBlockEntity projector) {
            projector.dropContents();
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
