/*
 * Checks what the client setup gives the game, through the game's own lookup points: decoration
 * badges on cartridges, the scanner's "unread" item property, tooltip lines, entity and
 * block-entity renderers, and the Flywheel visual for the freeze shell. Each check calls the
 * public client entry point (renderItemDecorations, ItemProperties.getProperty,
 * Screen.getTooltipFromItem, the createEntityRenderers methods, the visualizer registry) and reads
 * back the result. It does not inspect how the registrations were stored.
 */
package com.galvadex.sporecannons.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.munition.CDUFieldTerminal;
import com.galvadex.sporecannons.munition.FreezeShellTier;
import com.galvadex.sporecannons.network.ScannerActionPayload;
import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.galvadex.sporecannons.registry.SporeCannonsBlocks;
import com.galvadex.sporecannons.registry.SporeCannonsEntityTypes;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonCartridgeItem;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonProjectileRenderer;
import rbasamoyai.createbigcannons.munitions.big_cannon.BigCannonProjectileRenderer;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBlockEntityRenderer;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBlockVisual;

/** What the client setup hands the game for items, tooltips and rendering. */
class ClientRegistrationsTest {
    /**
     * Returns the texture paths drawn at the cartridge's own origin, (10, 20). Draws at any other
     * position are left out. With a null round, the cartridge stays empty, so the badges of an
     * unloaded cartridge can be checked.
     */
    static List<String> badges(Item round) {
        ItemStack cartridge = CBCItems.AUTOCANNON_CARTRIDGE.asStack();
        // writeProjectile loads the round into the cartridge stack. That is what makes the round's
        // badge appear on the cartridge.
        if (round != null) AutocannonCartridgeItem.writeProjectile(new ItemStack(round), cartridge);
        GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance(), new MultiBufferSource.BufferSource());
        graphics.renderItemDecorations(Minecraft.getInstance().font, cartridge, 10, 20);
        return graphics.drawn().stream().filter(d -> d.x() == 10 && d.y() == 20).map(d -> d.texture().getPath()).toList();
    }

    @Test
    void cartridgeBadgesAndTheScannerUnreadProperty() {
        StandInLauncher.boot();
        // Each loaded round gives exactly one badge, and each round type has its own texture. An
        // empty cartridge gives none.
        assertEquals(List.of("textures/gui/cryogenic_ap_cartridge_badge.png"), badges(SporeCannonsItems.CRYOGENIC_AP_AUTOCANNON_ROUND.get()));
        assertEquals(List.of("textures/gui/cryogenic_flak_cartridge_badge.png"), badges(SporeCannonsItems.CRYOGENIC_FLAK_AUTOCANNON_ROUND.get()));
        assertEquals(List.of(), badges(null));

        ServerPlayer player = StandInLauncher.login("Lookout");
        ServerLevel level = player.serverLevel();
        // Teleports the player to a fixed spot and hands over the scanner. The client tick below
        // brings the held scanner into the client player's hand.
        player.teleportTo(level, 83_000.5, 64, 0.5, 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SporeCannonsItems.CDU_FIELD_SCANNER.get()));
        Minecraft mc = Minecraft.getInstance();
        mc.tick();
        ItemStack scanner = mc.player.getMainHandItem();
        CDUFieldTerminal.strikeReport(level, player.position(), FreezeShellTier.I, 1);
        // The arguments are the stack, the client level, the holder and a seed of 0. The property
        // reads 1.0 while there is an unread report and 0.0 once it is cleared.
        assertEquals(1.0F, ItemProperties.getProperty(scanner, SporeCannons.id("unread")).call(scanner, mc.level, mc.player, 0));
        // MARK_READ goes from client to server. The same client stack is then read again and must
        // show 0.0.
        PacketDistributor.sendToServer(new ScannerActionPayload(ScannerActionPayload.Action.MARK_READ));
        assertEquals(0.0F, ItemProperties.getProperty(scanner, SporeCannons.id("unread")).call(scanner, mc.level, mc.player, 0));
    }

    static List<String> tooltip(Item item) {
        // The lines are turned into plain strings, so the checks compare text and not styles.
        return Screen.getTooltipFromItem(Minecraft.getInstance(), new ItemStack(item)).stream().map(Component::getString).toList();
    }

    @Test
    void facilityItemsGetTheirTooltipLine() {
        StandInLauncher.login("Visitor");
        assertEquals("Facility structure block", tooltip(SporeCannonsItems.WHITEOUT_FACILITY_ITEMS.get("laboratory_wall").get()).get(1));
        assertTrue(tooltip(SporeCannonsItems.MEMORY_CARD_DIRECTIVE.get()).contains("Archive record; read it in a Laboratory Terminal"));
        assertTrue(tooltip(SporeCannonsItems.REFUELLING_SERVICE_CONTROLLER.get()).contains("Service controller for a CDU Refueling Station"));
        // The microcell adds only its own tooltip line, so no line about facilities may appear.
        assertTrue(tooltip(SporeCannonsItems.CRYOGENIC_MICROCELL.get()).stream().noneMatch(line -> line.startsWith("Facility")));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void renderersAndTheShellVisualAreRegistered() {
        StandInLauncher.boot();
        // Builds the map from each entity type to its renderer, the way the client does when
        // resources load.
        Map<?, ?> entities = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(Minecraft.getInstance().font));
        // Every freeze shell tier has its own entity type, and every one of them must use the
        // big-cannon projectile renderer.
        for (FreezeShellTier tier : FreezeShellTier.values()) {
            assertInstanceOf(BigCannonProjectileRenderer.class, entities.get(SporeCannonsEntityTypes.FREEZE_SHELLS.get(tier).get()));
        }
        assertInstanceOf(AutocannonProjectileRenderer.class, entities.get(SporeCannonsEntityTypes.CRYOGENIC_MACHINE_GUN_BULLET.get()));
        assertInstanceOf(AutocannonProjectileRenderer.class, entities.get(SporeCannonsEntityTypes.CRYOGENIC_AP_AUTOCANNON.get()));
        assertInstanceOf(AutocannonProjectileRenderer.class, entities.get(SporeCannonsEntityTypes.CRYOGENIC_FLAK_AUTOCANNON.get()));
        Map<?, ?> blockEntities = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(Minecraft.getInstance().font));
        assertInstanceOf(ContainmentProjectorRenderer.class, blockEntities.get(SporeCannonsBlockEntities.CRYOGENIC_CONTAINMENT_PROJECTOR.get()));
        assertInstanceOf(FuzedBlockEntityRenderer.class, blockEntities.get(SporeCannonsBlockEntities.FREEZE_SHELL.get()));

        // The server's overworld gives a real block entity, which the visual factory needs.
        ServerLevel level = StandInLauncher.boot().overworld();
        BlockPos shell = new BlockPos(83_000, 100, 20);
        level.setBlockAndUpdate(shell, SporeCannonsBlocks.FREEZE_SHELL.get().defaultBlockState());
        SimpleBlockEntityVisualizer.Factory factory = SimpleBlockEntityVisualizer.registered().get(SporeCannonsBlockEntities.FREEZE_SHELL.get());
        // An empty context and a partial tick of 0 are enough to tell which visual class the
        // factory makes.
        assertInstanceOf(FuzedBlockVisual.class, factory.create(new VisualizationContext() { }, level.getBlockEntity(shell), 0.0F));
    }
}
