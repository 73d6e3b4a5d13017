/*
 * Defines the placeable freeze shell block, which keeps the inherited HE shell block behaviour but
 * swaps in its own codec, sound, block entity type, projectile entity and ticker. One class serves
 * every tier: the projectile entity type is chosen at lookup time from the tier that
 * FreezeShellTier derives from this block instance. Ticking is handed straight to the fuzed block
 * entity, so fuze timing stays in that entity.
 */
package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.galvadex.sporecannons.registry.SporeCannonsEntityTypes;
import com.galvadex.sporecannons.registry.SporeCannonsSounds;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBlockEntity;
import rbasamoyai.createbigcannons.munitions.big_cannon.ProjectileBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.he_shell.HEShellBlock;

public final class FreezeShellBlock extends HEShellBlock {
    /**
     * Instances are rebuilt from block properties alone, so any extra state a block carries is not
     * part of the codec.
     */
    private static final MapCodec<ProjectileBlock> CODEC = simpleCodec(FreezeShellBlock::new);

    public FreezeShellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, @Nullable Entity entity) {
        // The same sound type is returned for every tier, position, state and entity.
        return SporeCannonsSounds.freezeShellSoundType();
    }

    @Override
    public BlockEntityType<? extends FuzedBlockEntity> getBlockEntityType() {
        return SporeCannonsBlockEntities.FREEZE_SHELL.get();
    }

    @Override
    public EntityType<? extends FreezeShellProjectile> getAssociatedEntityType() {
        // The tier found from this block keys the FREEZE_SHELLS map, and the inner get resolves
        // that tier's registered entity type.
        return SporeCannonsEntityTypes.FREEZE_SHELLS.get(FreezeShellTier.fromBlock(this)).get();
    }

    @Nullable
    @Override
    public <S extends BlockEntity> BlockEntityTicker<S> getTicker(Level level, BlockState state, BlockEntityType<S> type) {
        // Other block entity types get no ticker, which keeps the cast below limited to the freeze
        // shell block entity type.
        if (type != SporeCannonsBlockEntities.FREEZE_SHELL.get()) {
            return null;
        }
        // The cast holds because the FREEZE_SHELL type is the one getBlockEntityType declares as
        // producing FuzedBlockEntity subclasses.
        return (tickerLevel, tickerPos, tickerState, blockEntity) -> ((FuzedBlockEntity) blockEntity).tick();
    }
}
