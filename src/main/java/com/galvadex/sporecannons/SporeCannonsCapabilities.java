/*
 * Exposes the item and fluid handlers of the mod's block entities through NeoForge's block
 * capability lookup, so that neighbouring blocks can reach them. Each registration pairs a
 * capability with a block entity type and a provider lambda. The lookup calls that lambda with the
 * block entity and the queried side. Some providers pass the side on to the block entity, which
 * can then return a different handler per face.
 */
package com.galvadex.sporecannons;

import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Holds only static registration logic, and the private constructor stops it from being
 * instantiated.
 */
public final class SporeCannonsCapabilities {
    private SporeCannonsCapabilities() {
    }

    /**
     * Each `.get()` resolves its registry entry while this method runs, so the block entity types
     * must already be registered by then.
     */
    public static void register(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                SporeCannonsBlockEntities.CRYOGENIC_CONTAINMENT_PROJECTOR.get(),
                (blockEntity, side) -> blockEntity.itemHandlerForSide(side)
        );
        // One block entity type may be registered under both the item and the fluid capability,
        // and each registration answers its own capability independently.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                SporeCannonsBlockEntities.CDU_REFUELING_STATION.get(),
                (blockEntity, side) -> blockEntity.itemHandlerForSide(side)
        );
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                SporeCannonsBlockEntities.CDU_REFUELING_STATION.get(),
                (blockEntity, side) -> blockEntity.fluidHandlerForSide(side)
        );
        // The side argument is ignored, so every face and sideless queries all return the same
        // inventory.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                SporeCannonsBlockEntities.FACILITY_STORAGE.get(),
                (blockEntity, side) -> blockEntity.inventory()
        );
        // The side argument is ignored here too, and external access goes through
        // `automationHandler()` rather than any per-face handler.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                SporeCannonsBlockEntities.MULTIBLOCK_STORAGE.get(),
                (blockEntity, side) -> blockEntity.automationHandler()
        );
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                SporeCannonsBlockEntities.WHITEOUT_INDUSTRY_MACHINE.get(),
                (blockEntity, side) -> blockEntity.itemHandlerForSide(side)
        );
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                SporeCannonsBlockEntities.WHITEOUT_INDUSTRY_MACHINE.get(),
                (blockEntity, side) -> blockEntity.fluidHandlerForSide(side)
        );
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                SporeCannonsBlockEntities.WHITEOUT_ASSEMBLY_CONTROLLER.get(),
                (blockEntity, side) -> blockEntity.itemHandlerForSide(side)
        );
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                SporeCannonsBlockEntities.WHITEOUT_ASSEMBLY_CONTROLLER.get(),
                (blockEntity, side) -> blockEntity.fluidHandlerForSide(side)
        );
    }
}
