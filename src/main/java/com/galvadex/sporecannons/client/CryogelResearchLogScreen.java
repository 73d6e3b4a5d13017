/*
 * Opens the vanilla book viewer on the client, filled with the pages that
 * CryogelResearchLogItem.pages() supplies; the private constructor leaves this static method as
 * the only entry point.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.munition.CryogelResearchLogItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;

public final class CryogelResearchLogScreen {
    public static void open() {
        Minecraft.getInstance().setScreen(new BookViewScreen(new BookViewScreen.BookAccess(CryogelResearchLogItem.pages())));
    }
    private CryogelResearchLogScreen() {}
}
