/*
 * Opens the vanilla book viewer on the client with the pages from WhiteoutFieldManualItem.pages(),
 * replacing whatever screen is open.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.munition.WhiteoutFieldManualItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;

public final class WhiteoutFieldManualScreen {
    public static void open() {
        Minecraft.getInstance().setScreen(new BookViewScreen(
                new BookViewScreen.BookAccess(WhiteoutFieldManualItem.pages())));
    }

    private WhiteoutFieldManualScreen() {
    }
}
