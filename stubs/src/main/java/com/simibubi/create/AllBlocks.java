// Stand-in for Create's AllBlocks: plain replacement, see README.
package com.simibubi.create;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntry;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Only the Create blocks the mod names, each with its block item, in the "create" namespace.
 * The launcher registers BLOCKS and ITEMS on the mod bus.
 */
public final class AllBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("create");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("create");

    /**
     * Shaft, cogwheel and gearbox are plain pillar blocks here with no block entity, unlike
     * Create's kinetic blocks.
     */
    public static final BlockEntry<RotatedPillarBlock> SHAFT = block("shaft", RotatedPillarBlock::new);
    public static final BlockEntry<RotatedPillarBlock> COGWHEEL = block("cogwheel", RotatedPillarBlock::new);
    public static final BlockEntry<RotatedPillarBlock> GEARBOX = block("gearbox", RotatedPillarBlock::new);
    /**
     * Depot and mechanical press are plain blocks here with no block entity, unlike Create's,
     * which hold and process items.
     */
    public static final BlockEntry<Block> DEPOT = block("depot", Block::new);
    public static final BlockEntry<FacingBlock> DEPLOYER = block("deployer", FacingBlock::new);
    public static final BlockEntry<Block> MECHANICAL_PRESS = block("mechanical_press", Block::new);
    public static final BlockEntry<FluidPipeBlock> FLUID_PIPE = block("fluid_pipe", FluidPipeBlock::new);
    public static final BlockEntry<FluidTankBlock> FLUID_TANK = block("fluid_tank", FluidTankBlock::new);
    /**
     * The arm block gives no ticker, so its block entity never ticks, unlike Create's arm.
     */
    public static final BlockEntry<ArmBlock> MECHANICAL_ARM = block("mechanical_arm", ArmBlock::new);

    private static <T extends Block> BlockEntry<T> block(String name, Function<BlockBehaviour.Properties, T> factory) {
        // Every block gets default properties here rather than Create's own strength and sound
        // settings.
        DeferredBlock<T> holder = BLOCKS.register(name, () -> factory.apply(BlockBehaviour.Properties.of()));
        ITEMS.register(name, () -> new BlockItem(holder.get(), new Item.Properties()));
        return new BlockEntry<>(holder);
    }

    /** A block facing any of the six directions, as the deployer does. */
    public static final class FacingBlock extends DirectionalBlock {
        private static final MapCodec<FacingBlock> CODEC = simpleCodec(FacingBlock::new);

        public FacingBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        protected MapCodec<? extends DirectionalBlock> codec() {
            return CODEC;
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(FACING);
        }
    }

    /** A pipe with one open/closed flag per side. */
    public static final class FluidPipeBlock extends PipeBlock {
        private static final MapCodec<FluidPipeBlock> CODEC = simpleCodec(FluidPipeBlock::new);

        public FluidPipeBlock(BlockBehaviour.Properties properties) {
            super(0.25F, properties);
        }

        @Override
        protected MapCodec<? extends PipeBlock> codec() {
            return CODEC;
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN);
        }
    }

    /** One tank block with its fluid tank block entity. */
    public static final class FluidTankBlock extends Block implements EntityBlock {
        public FluidTankBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new FluidTankBlockEntity(AllBlockEntityTypes.FLUID_TANK.get(), pos, state);
        }
    }

    /** The mechanical arm block with its arm block entity. */
    public static final class ArmBlock extends Block implements EntityBlock {
        public ArmBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new ArmBlockEntity(AllBlockEntityTypes.MECHANICAL_ARM.get(), pos, state);
        }
    }
}
