// Stand-in for Minecraft's LocalPlayer: plain replacement, see README.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * The client's own player: a client-side twin of one server player, in the client's view of that
 * player's level. It follows the server player's position, lives and dies with it, and closing
 * its menu closes the server's menu too.
 */
public class LocalPlayer extends Player {
    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.blockPosition(), serverPlayer.getYRot(), serverPlayer.getGameProfile());
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
        this.followServerPlayer();
    }

    /** Stand-in: the server player this client plays as. */
    public ServerPlayer serverPlayer() {
        return this.serverPlayer;
    }

    /**
     * Stand-in: takes the server player's position, facing and inventory (as copies), as the
     * server's updates would.
     */
    public void followServerPlayer() {
        this.moveTo(this.serverPlayer.getX(), this.serverPlayer.getY(), this.serverPlayer.getZ(),
                this.serverPlayer.getYRot(), this.serverPlayer.getXRot());
        Inventory server = this.serverPlayer.getInventory();
        for (int slot = 0; slot < server.getContainerSize(); slot++) {
            this.getInventory().setItem(slot, server.getItem(slot).copy());
        }
        this.getInventory().selected = server.selected;
        // When the server has closed or replaced the menu, the client's copy is closed as well.
        if (this.containerMenu != null && (this.serverPlayer.containerMenu == null
                || this.serverPlayer.containerMenu.containerId != this.containerMenu.containerId)) {
            this.clientSideCloseContainer();
        }
    }

    @Override
    public boolean isAlive() {
        return this.serverPlayer.isAlive();
    }

    @Override
    public boolean isCreative() {
        return this.serverPlayer.isCreative();
    }

    @Override
    public boolean isSpectator() {
        return this.serverPlayer.isSpectator();
    }

    /** Closes the menu on the server, then here. */
    @Override
    public void closeContainer() {
        this.serverPlayer.closeContainer();
        this.clientSideCloseContainer();
    }

    /** Drops the client's menu and closes the screen, whose removed() tells the menu. */
    public void clientSideCloseContainer() {
        this.containerMenu = null;
        this.minecraft.setScreen(null);
    }
}
