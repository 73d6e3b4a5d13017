// Stand-in for Minecraft's MultiPlayerGameMode: plain replacement, see README.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Sends the client player's actions to the server player it is bound to, handled there at once
 * as the server would handle the packet.
 */
public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /**
     * A menu button click: the server applies it to the menu its player has open, if that is the
     * clicked menu and still valid, and sends the changes on when the button did something.
     */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = this.serverPlayer.containerMenu;
        if (menu == null || menu.containerId != containerId || this.serverPlayer.isSpectator()
                || !menu.stillValid(this.serverPlayer)) {
            return;
        }
        if (menu.clickMenuButton(this.serverPlayer, buttonId)) {
            menu.broadcastChanges();
        }
    }
}
