/*
 * Checks that each book item, when used on the client, opens a BookViewScreen, and reads the page
 * counter and title from one rendered frame. read puts the book in the server player's main hand,
 * ticks the client once so the client player holds the same item, then calls use on the client
 * copy. The client is the side where these items open their screen. frame is MenuScreensTest's
 * helper, which joins every text drawn in one frame.
 */
package com.galvadex.sporecannons.client;

import static com.galvadex.sporecannons.client.MenuScreensTest.frame;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.registry.SporeCannonsItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** The manual, the research log and a station document open as books on the client. */
class BookScreensTest {
    static String read(ServerPlayer player, Item book) {
        Minecraft mc = Minecraft.getInstance();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(book));
        // Without this tick, use would run on whatever the client player held before.
        mc.tick();
        mc.player.getMainHandItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(BookViewScreen.class, mc.screen);
        return frame();
    }

    @Test
    void bookItemsOpenTheirPagesAndTurnThem() {
        StandInLauncher.boot();
        ServerPlayer player = StandInLauncher.login("Reader");
        String shown = read(player, SporeCannonsItems.WHITEOUT_FIELD_MANUAL.get());
        // "of 8" matches the PAGES count in WhiteoutFieldManualItem.
        assertTrue(shown.contains("Page 1 of 8") && shown.contains("WHITEOUT FIELD MANUAL") && shown.contains("Done"), shown);
        // Page Down turns the page.
        Minecraft.getInstance().screen.keyPressed(267, 0, 0);
        assertTrue(frame().contains("Page 2 of 8"));

        shown = read(player, SporeCannonsItems.CRYOGEL_RESEARCH_LOG.get());
        assertTrue(shown.contains("Page 1 of 5") && shown.contains("CRYOGEL RESEARCH LOG"), shown);
        // Regional station documents are looked up by their record id. This one is checked only by
        // its title.
        shown = read(player, SporeCannonsItems.REGIONAL_STATION_DOCUMENTS.get("regional_station_routing_order").get());
        assertTrue(shown.contains("ROUTING ORDER"), shown);
    }
}
