// Stand-in for Minecraft's FlowingFluid: plain replacement, see README.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A fluid with a source and a flowing form. Flowing states carry LEVEL 1-8 and FALLING.
 */
public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    protected FlowingFluid() {
        registerDefaultState(defaultFluidState().setValue(FALLING, false));
    }

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    /**
     * Flowing forms add LEVEL to their states; sources do not have it.
     */
    @Override
    public boolean isSource(FluidState state) {
        return !state.hasProperty(LEVEL);
    }

    @Override
    public int getAmount(FluidState state) {
        return isSource(state) ? 8 : state.getValue(LEVEL);
    }

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    protected abstract BlockState legacyBlock();

    public FluidState getFlowing(int level, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, level).setValue(FALLING, falling);
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState().setValue(FALLING, falling);
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        // Unlike Minecraft, which uses 8 minus the amount plus 8 when falling (amount 7 falling
        // gives 9), this stub gives 8 for any falling state and at least 1 otherwise.
        int level = state.isSource() ? 0 : state.getValue(FALLING) ? 8 : Math.max(1, 8 - state.getAmount());
        return legacyBlock().setValue(LiquidBlock.LEVEL, level);
    }
}
