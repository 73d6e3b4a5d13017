package com.galvadex.sporecannons.facility;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Facility furniture that stores items: cabinets, the workbench and the terminal. Using it opens
 * FacilityMenu in the layout of its kind.
 */
public final class FacilityInteractiveBlock extends BaseEntityBlock {
    /**
     * Every kind carries LIT, but only the terminal sets it and gives light from it.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    private final FacilityKind kind;
    /**
     * The kind is a constructor argument and not a block property, so the codec rebuilds the
     * block with this block's kind.
     */
    private final MapCodec<FacilityInteractiveBlock> codec;

    public FacilityInteractiveBlock(BlockBehaviour.Properties properties, FacilityKind kind) {
        super(properties);
        this.kind = kind;
        this.codec = simpleCodec(rebuilt -> new FacilityInteractiveBlock(rebuilt, kind));
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    public FacilityKind kind() { return kind; }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return codec;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FacilityStorageBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof FacilityStorageBlockEntity furniture)) {
            return InteractionResult.PASS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(furniture, buffer -> buffer.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents drop only when the block itself changes, not when the terminal switches LIT.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof FacilityStorageBlockEntity furniture) {
            furniture.dropContents();
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
