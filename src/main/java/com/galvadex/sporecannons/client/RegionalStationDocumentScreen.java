/*
 * Replaces the current client screen with a vanilla read-only book view, giving each component in
 * the list its own page.
 */
package com.galvadex.sporecannons.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.network.chat.Component;

public final class RegionalStationDocumentScreen {
    public static void open(List<Component> pages) {
        Minecraft.getInstance().setScreen(new BookViewScreen(new BookViewScreen.BookAccess(pages)));
    }

    private RegionalStationDocumentScreen() {
    }
}
