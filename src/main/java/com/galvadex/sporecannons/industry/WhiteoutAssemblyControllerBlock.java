/*
 * Block side of an assembly controller, one class serving two kinds chosen per instance. It places
 * facing the player, creates a WhiteoutAssemblyControllerBlockEntity and lets the server tick it.
 * Use with an item first offers a water bucket to the entity, and any other use opens the entity's
 * menu. Neighbour changes ask the entity to revalidate, and removal of the block drops the
 * entity's contents.
 */
package com.galvadex.sporecannons.industry;

import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.mojang.serialization.MapCodec;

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
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Controller of a projector or refuelling service assembly. Its front faces the player who places
 * it, and the assembly core sits directly behind it.
 */
public final class WhiteoutAssemblyControllerBlock extends BaseEntityBlock {
    /**
     * The only state property, so kind must live in a field rather than in the state.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * One codec per kind, since kind is a constructor argument that the state cannot rebuild.
     */
    private static final MapCodec<WhiteoutAssemblyControllerBlock> PROJECTOR_CODEC =
            simpleCodec(properties -> new WhiteoutAssemblyControllerBlock(properties, AssemblyKind.PROJECTOR));
    private static final MapCodec<WhiteoutAssemblyControllerBlock> REFUELLING_CODEC =
            simpleCodec(properties -> new WhiteoutAssemblyControllerBlock(properties, AssemblyKind.REFUELLING));

    private final AssemblyKind kind;

    public WhiteoutAssemblyControllerBlock(BlockBehaviour.Properties properties, AssemblyKind kind) {
        super(properties);
        this.kind = kind;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public AssemblyKind kind() { return kind; }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // Any kind other than PROJECTOR gets the refuelling codec.
        return kind == AssemblyKind.PROJECTOR ? PROJECTOR_CODEC : REFUELLING_CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite of the player's view: a player looking north places it facing south, toward
        // them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Both kinds get the same block entity class; it reads the kind from this block.
        return new WhiteoutAssemblyControllerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server only. The block entity validates the frame and services the core from tick().
        return level.isClientSide ? null : createTickerHelper(type, SporeCannonsBlockEntities.WHITEOUT_ASSEMBLY_CONTROLLER.get(),
                (tickLevel, pos, tickState, controller) -> controller.tick());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A water bucket fills a refuelling controller's tank. Anything else falls through to
        // useWithoutItem, which opens the menu.
        if (level.getBlockEntity(pos) instanceof WhiteoutAssemblyControllerBlockEntity controller && controller.addWaterBucket(player, stack)) {
            // SUCCESS on the client, so the hand swings, and CONSUME on the server.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Without the expected block entity, the use is left to other handling.
        if (!(level.getBlockEntity(pos) instanceof WhiteoutAssemblyControllerBlockEntity controller)) {
            return InteractionResult.PASS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            // Only the server opens the menu; the buffer sends the position so the client can find
            // the entity in its own level.
            serverPlayer.openMenu(controller, buffer -> buffer.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean moved) {
        // Runs the base behaviour before asking for revalidation.
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, moved);
        // A changed casing or core next to the controller is checked on the next tick instead of
        // waiting for the periodic revalidation.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof WhiteoutAssemblyControllerBlockEntity controller) {
            controller.requestValidation();
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The contents are dropped only when the block itself changes, not when its state does.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof WhiteoutAssemblyControllerBlockEntity controller) {
            controller.dropContents();
        }
        // Called after dropping, because the base onRemove removes the block entity once the block
        // changes.
        super.onRemove(state, level, pos, newState, moved);
    }
}
