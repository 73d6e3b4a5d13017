/*
 * Client-only setup on the mod event bus. During client setup it adds the Ponder plugin, then
 * queues a Flywheel visual for freeze shell block entities and an item model property for the
 * field scanner. The other handlers each answer one registration event: they bind renderers to
 * entity and block-entity types, screens to menu types, and a decorator to the autocannon
 * cartridge item. The handlers share no state of their own. The only changing value involved is
 * the alert flag the scanner property reads.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.munition.FreezeShellTier;
import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.galvadex.sporecannons.registry.SporeCannonsEntityTypes;
import com.galvadex.sporecannons.registry.SporeCannonsItems;
import com.galvadex.sporecannons.registry.SporeCannonsMenus;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.renderer.item.ItemProperties;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonProjectileRenderer;
import rbasamoyai.createbigcannons.munitions.big_cannon.BigCannonProjectileRenderer;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBlockEntityRenderer;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBlockVisual;

@EventBusSubscriber(modid = "sporecannons", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SporeCannonsClient {
    private SporeCannonsClient() {
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        PonderIndex.addPlugin(new SporeCannonsPonderPlugin());
        // enqueueWork holds this lambda until parallel mod setup is done and then runs it on the
        // main thread. The visualizer table and ItemProperties are then written without racing
        // other mods. The scanner property ignores its stack, level and entity arguments, so every
        // scanner shows the same variant at once.
        event.enqueueWork(() -> {
            // Freeze shell block entities reuse the library's fuzed-block Flywheel visual, which
            // pairs with the FuzedBlockEntityRenderer bound to the same type in registerRenderers.
            SimpleBlockEntityVisualizer.builder(SporeCannonsBlockEntities.FREEZE_SHELL.get())
                    .factory((context, blockEntity, partialTick) -> new FuzedBlockVisual(
                            context,
                            blockEntity,
                            partialTick))
                    .apply();
            // The scanner model switches to its alert variant while there are unread alerts
            ItemProperties.register(
                    SporeCannonsItems.CDU_FIELD_SCANNER.get(),
                    SporeCannons.id("unread"),
                    (stack, level, entity, seed) -> WhiteoutClientAlerts.hasUnread() ? 1.0F : 0.0F);
        });
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each tier has its own entity type, so each needs its own renderer. A new enum constant
        // is picked up here without further edits.
        for (FreezeShellTier tier : FreezeShellTier.values()) {
            event.registerEntityRenderer(
                    SporeCannonsEntityTypes.FREEZE_SHELLS.get(tier).get(),
                    BigCannonProjectileRenderer::new);
        }
        // The freeze shell block entity type gets a block-entity renderer here in addition to the
        // Flywheel visual set up in clientSetup.
        event.registerBlockEntityRenderer(SporeCannonsBlockEntities.FREEZE_SHELL.get(), FuzedBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(SporeCannonsBlockEntities.CRYOGENIC_CONTAINMENT_PROJECTOR.get(), ContainmentProjectorRenderer::new);
        // All three cryogenic small-calibre projectiles share the library's autocannon projectile
        // renderer. Only their entity types differ.
        event.registerEntityRenderer(SporeCannonsEntityTypes.CRYOGENIC_MACHINE_GUN_BULLET.get(), AutocannonProjectileRenderer::new);
        event.registerEntityRenderer(SporeCannonsEntityTypes.CRYOGENIC_AP_AUTOCANNON.get(), AutocannonProjectileRenderer::new);
        event.registerEntityRenderer(SporeCannonsEntityTypes.CRYOGENIC_FLAK_AUTOCANNON.get(), AutocannonProjectileRenderer::new);
    }

    @SubscribeEvent
    public static void registerMenuScreens(RegisterMenuScreensEvent event) {
        // Each menu type is bound to its screen through a constructor reference taking the menu,
        // the player inventory and the title.
        event.register(
                SporeCannonsMenus.CRYOGENIC_CONTAINMENT_PROJECTOR.get(),
                CryogenicContainmentProjectorScreen::new);
        event.register(
                SporeCannonsMenus.CDU_REFUELING_STATION.get(),
                CDURefuelingStationScreen::new);
        event.register(
                SporeCannonsMenus.FACILITY_FURNITURE.get(),
                FacilityScreen::new);
        event.register(
                SporeCannonsMenus.MULTIBLOCK_STORAGE.get(),
                MultiblockStorageScreen::new);
        event.register(
                SporeCannonsMenus.WHITEOUT_INDUSTRY_MACHINE.get(),
                WhiteoutIndustryMachineScreen::new);
        event.register(
                SporeCannonsMenus.WHITEOUT_ASSEMBLY_CONTROLLER.get(),
                WhiteoutAssemblyControllerScreen::new);
    }

    @SubscribeEvent
    public static void registerItemDecorations(RegisterItemDecorationsEvent event) {
        // The decorator is attached to the base library's shared autocannon cartridge item, not to
        // an item of this mod. It is therefore consulted for every cartridge stack, and whether it
        // draws anything is left to CryogenicCartridgeDecorator.
        event.register(CBCItems.AUTOCANNON_CARTRIDGE.get(), CryogenicCartridgeDecorator.INSTANCE);
    }
}
