// Stand-in for Create's AllBlockEntityTypes: plain replacement, see README.
package com.simibubi.create;

import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The block entity types of the Create blocks in AllBlocks that carry one. The launcher registers
 * REGISTER on the mod bus.
 */
public final class AllBlockEntityTypes {
    public static final DeferredRegister<BlockEntityType<?>> REGISTER =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "create");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FluidTankBlockEntity>> FLUID_TANK =
            REGISTER.register("fluid_tank", () -> BlockEntityType.Builder.<FluidTankBlockEntity>of(
                    (pos, state) -> new FluidTankBlockEntity(AllBlockEntityTypes.FLUID_TANK.get(), pos, state),
                    AllBlocks.FLUID_TANK.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArmBlockEntity>> MECHANICAL_ARM =
            REGISTER.register("mechanical_arm", () -> BlockEntityType.Builder.<ArmBlockEntity>of(
                    (pos, state) -> new ArmBlockEntity(AllBlockEntityTypes.MECHANICAL_ARM.get(), pos, state),
                    AllBlocks.MECHANICAL_ARM.get()).build(null));
}
