/*
 * Defines a Create kinetic block for one industry machine kind, turning on the vertical axis and
 * taking rotation only through a shaft on its top face. A right-click with an item is first
 * offered to the block entity's bucket fill. If that refuses it, the interaction falls to the
 * no-item path, where the server opens the entity's menu. When the block is replaced by a
 * different block, the entity drops its contents before the base removal runs.
 */
package com.galvadex.sporecannons.industry;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The biomass cultivator or the cryogenic biomass processor, one instance per kind. Rotation
 * enters through a shaft on the top face, since the bottom face serves the output.
 */
public final class WhiteoutIndustryMachineBlock extends KineticBlock implements IBE<WhiteoutIndustryMachineBlockEntity> {
    /**
     * Set once at construction, so each registered instance keeps one kind, while every instance
     * shares the single block entity type returned below.
     */
    private final IndustryMachineKind kind;

    public WhiteoutIndustryMachineBlock(BlockBehaviour.Properties properties, IndustryMachineKind kind) {
        super(properties);
        this.kind = kind;
    }

    public IndustryMachineKind kind() { return kind; }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return Direction.Axis.Y;
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // Only the top face connects, so a shaft touching any of the other five faces passes no
        // rotation into this block.
        return face == Direction.UP;
    }

    @Override
    public Class<WhiteoutIndustryMachineBlockEntity> getBlockEntityClass() {
        return WhiteoutIndustryMachineBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends WhiteoutIndustryMachineBlockEntity> getBlockEntityType() {
        return SporeCannonsBlockEntities.WHITEOUT_INDUSTRY_MACHINE.get();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A water bucket fills the tank. Anything else falls through to useWithoutItem, which
        // opens the menu.
        if (level.getBlockEntity(pos) instanceof WhiteoutIndustryMachineBlockEntity machine && machine.addWaterBucket(player, stack)) {
            // On the client this counts as a success and swings the arm; on the server it consumes
            // the interaction.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof WhiteoutIndustryMachineBlockEntity machine)) {
            return InteractionResult.PASS;
        }
        // Only the server opens the menu. The client still returns success below so the hand
        // animation plays.
        if (player instanceof ServerPlayer serverPlayer) {
            // The position written here is the one value the menu's client constructor reads back
            // to find this block entity.
            serverPlayer.openMenu(machine, buffer -> buffer.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The contents are dropped only when the block itself changes, not when its state does.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof WhiteoutIndustryMachineBlockEntity machine) {
            machine.dropContents();
        }
        // The drop comes before this call, because the base removal clears the block entity that
        // the lookup above needs.
        super.onRemove(state, level, pos, newState, moved);
    }
}
