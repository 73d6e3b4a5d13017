/*
 * Declares the mod's block entity types in a deferred register under the sporecannons namespace.
 * Each holder names one type and lists every block allowed to carry it. Several types are shared
 * across more than one block, so the same entity class backs different blocks. The suppliers run
 * only when the register fires, so the block holders they call get on must already be registered
 * by then.
 */
package com.galvadex.sporecannons.registry;

import com.galvadex.sporecannons.facility.FacilityStorageBlockEntity;
import com.galvadex.sporecannons.facility.MultiblockStorageBlockEntity;
import com.galvadex.sporecannons.industry.WhiteoutAssemblyControllerBlockEntity;
import com.galvadex.sporecannons.industry.WhiteoutIndustryMachineBlockEntity;
import com.galvadex.sporecannons.munition.CDURefuelingStationBlockEntity;
import com.galvadex.sporecannons.munition.CryogenicContainmentProjectorBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBlockEntity;

public final class SporeCannonsBlockEntities {
    /**
     * The holders below resolve only after this register has been attached and registration has
     * run, and calling get earlier fails.
     */
    public static final DeferredRegister<BlockEntityType<?>> REGISTER =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "sporecannons");

    /**
     * The factory reads FREEZE_SHELL.get() inside the lambda, so it runs only when an entity is
     * created, after this holder exists. The valid blocks are every entry in the freeze shell
     * block map, gathered into an array. build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FuzedBlockEntity>> FREEZE_SHELL =
            REGISTER.register("freeze_shell", () -> BlockEntityType.Builder.of(
                    (pos, state) -> new FuzedBlockEntity(SporeCannonsBlockEntities.FREEZE_SHELL.get(), pos, state),
                    SporeCannonsBlocks.FREEZE_SHELLS.values().stream().map(block -> block.get()).toArray(Block[]::new)
            ).build(null));

    /**
     * Here a constructor reference serves as the factory, with a single valid block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CDURefuelingStationBlockEntity>> CDU_REFUELING_STATION =
            REGISTER.register("cdu_refueling_station", () -> BlockEntityType.Builder.of(
                    CDURefuelingStationBlockEntity::new,
                    SporeCannonsBlocks.CDU_REFUELING_STATION.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CryogenicContainmentProjectorBlockEntity>> CRYOGENIC_CONTAINMENT_PROJECTOR =
            REGISTER.register("cryogenic_containment_projector", () -> BlockEntityType.Builder.of(
                    CryogenicContainmentProjectorBlockEntity::new,
                    SporeCannonsBlocks.CRYOGENIC_CONTAINMENT_PROJECTOR.get()
            ).build(null));

    /**
     * One storage entity type is shared by four facility blocks, so any change to this entity
     * class affects all four.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FacilityStorageBlockEntity>> FACILITY_STORAGE =
            REGISTER.register("facility_storage", () -> BlockEntityType.Builder.of(
                    FacilityStorageBlockEntity::new,
                    WhiteoutFacilityBlocks.STORAGE_CABINET.get(),
                    WhiteoutFacilityBlocks.TECHNICAL_EQUIPMENT_CABINET.get(),
                    WhiteoutFacilityBlocks.LABORATORY_WORKBENCH.get(),
                    WhiteoutFacilityBlocks.LABORATORY_TERMINAL.get()
            ).build(null));

    /**
     * The two multiblock containers share one entity type, which keeps them separate from the
     * simpler facility storage type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MultiblockStorageBlockEntity>> MULTIBLOCK_STORAGE =
            REGISTER.register("multiblock_storage", () -> BlockEntityType.Builder.of(
                    MultiblockStorageBlockEntity::new,
                    WhiteoutFacilityBlocks.SAMPLE_CONTAINMENT_CHAMBER.get(),
                    WhiteoutFacilityBlocks.CRYOGENIC_RESERVOIR.get()
            ).build(null));

    /**
     * Both industry machines use the same entity class, so any difference between them must come
     * from the block or its state and not from the type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WhiteoutIndustryMachineBlockEntity>> WHITEOUT_INDUSTRY_MACHINE =
            REGISTER.register("whiteout_industry_machine", () -> BlockEntityType.Builder.of(
                    WhiteoutIndustryMachineBlockEntity::new,
                    SporeCannonsBlocks.BIOMASS_CULTIVATOR.get(),
                    SporeCannonsBlocks.CRYOGENIC_BIOMASS_PROCESSOR.get()
            ).build(null));

    /**
     * Both service controllers share one assembly controller entity type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WhiteoutAssemblyControllerBlockEntity>> WHITEOUT_ASSEMBLY_CONTROLLER =
            REGISTER.register("whiteout_assembly_controller", () -> BlockEntityType.Builder.of(
                    WhiteoutAssemblyControllerBlockEntity::new,
                    SporeCannonsBlocks.PROJECTOR_SERVICE_CONTROLLER.get(),
                    SporeCannonsBlocks.REFUELLING_SERVICE_CONTROLLER.get()
            ).build(null));

    /**
     * The class only holds static registry entries, so it is never instantiated.
     */
    private SporeCannonsBlockEntities() {
    }
}
