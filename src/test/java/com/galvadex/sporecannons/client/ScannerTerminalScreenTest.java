/*
 * Checks the field scanner's terminal end to end. Using the scanner in the main hand on the booted
 * server must leave a CDUFieldScannerScreen open. Each button press then goes to the server, and
 * the reply is drawn on that same screen. frame() renders the open screen as text and click()
 * presses a button by its label, both borrowed from MenuScreensTest. The closing assertSame
 * requires the one screen instance to survive every click.
 */
package com.galvadex.sporecannons.client;

import static com.galvadex.sporecannons.client.MenuScreensTest.click;
import static com.galvadex.sporecannons.client.MenuScreensTest.frame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.field.WhiteoutEventLog;
import com.galvadex.sporecannons.munition.CDUFieldScannerItem;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** The scanner opens its terminal; the buttons act on the server and the answers update the same screen. */
class ScannerTerminalScreenTest {
    @Test
    void scannerTerminalShowsItsTabsAndItsButtonsActThroughTheServer() {
        StandInLauncher.boot();
        ServerPlayer player = StandInLauncher.login("Surveyor");
        player.teleportTo(player.serverLevel(), 82_000.5, 64, 0.5, 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SporeCannonsItems.CDU_FIELD_SCANNER.get()));
        player.getMainHandItem().use(player.serverLevel(), player, InteractionHand.MAIN_HAND);
        Screen screen = assertInstanceOf(CDUFieldScannerScreen.class, Minecraft.getInstance().screen);
        String shown = frame();
        // The first frame must show the title, the Scan, Network and Log tabs, the radius button
        // at 32, the sound toggle and the latest-scan panel.
        for (String text : new String[] {"CDU Field Scanner", "Scan", "Network", "Log", "Radius 32", "Sound: on", "Latest scan"}) {
            assertTrue(shown.contains(text), text + " in " + shown);
        }

        click("Quick Scan");
        assertTrue(frame().contains("Radius: 32 blocks"));
        // Pressing the radius button moves the range stored on the held stack from 32 to 64, which
        // CDUFieldScannerItem.range reads back from that stack.
        click("Radius 32");
        assertEquals(64, CDUFieldScannerItem.range(player.getMainHandItem()));
        click("Sound: on");
        assertTrue(frame().contains("Sound: off"));
        click("Network");
        assertTrue(frame().contains("No projectors in range"));
        click("Log");
        // The server-side log holds exactly one entry at this point, so the "1 entries" text below
        // must match the real count rather than a client guess.
        assertEquals(1, WhiteoutEventLog.entries(player).size());
        shown = frame();
        // The Log tab still shows "Radius 64", so the radius change made earlier reached the
        // screen and was kept across tab switches.
        assertTrue(shown.contains("Field log: 1 entries") && shown.contains("Radius 64"), shown);
        // Every answer updated the screen that was open, which kept its tab.
        assertSame(screen, Minecraft.getInstance().screen);
    }
}
