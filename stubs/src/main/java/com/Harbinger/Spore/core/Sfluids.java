// Stand-in for the infection mod's Sfluids: plain replacement, see README.
package com.Harbinger.Spore.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Bile, source and flowing, in the "spore" namespace. The fluid objects exist before registration
 * so the bile block, registered earlier, can hold its fluid. The launcher registers FLUIDS on the
 * mod bus.
 */
public final class Sfluids {
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "spore");

    static final FlowingFluid BILE_SOURCE = new BileFluid.Source();
    static final FlowingFluid BILE_FLOWING = new BileFluid.Flowing();

    public static final DeferredHolder<Fluid, FlowingFluid> BILE_FLUID_SOURCE = FLUIDS.register("bile", () -> BILE_SOURCE);
    public static final DeferredHolder<Fluid, FlowingFluid> BILE_FLUID_FLOWING = FLUIDS.register("flowing_bile", () -> BILE_FLOWING);

    private abstract static class BileFluid extends FlowingFluid {
        @Override
        public Fluid getFlowing() {
            return BILE_FLOWING;
        }

        @Override
        public Fluid getSource() {
            return BILE_SOURCE;
        }

        @Override
        protected BlockState legacyBlock() {
            return Sblocks.BILE.get().defaultBlockState();
        }

        static final class Source extends BileFluid {
        }

        static final class Flowing extends BileFluid {
            @Override
            protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
                super.createFluidStateDefinition(builder);
                builder.add(LEVEL);
            }
        }
    }
}
