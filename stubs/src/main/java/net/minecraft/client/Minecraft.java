// Stand-in for Minecraft's client: plain replacement, see README.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * The client, in the same process as the server and with nothing drawn. Once bound to a server
 * player (the one that last logged in, or joinServerPlayer) it has that player's client twin, a
 * client view of its level and a game mode that sends clicks to the server's menu. Menus the
 * server opens for that player open here with their registered screen.
 */
public class Minecraft {
    @Nullable
    private static Minecraft instance;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    // An 854x480 window at GUI scale 2: screens are 427x240.
    private final Window window = new Window(854, 480, 2);
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public MultiPlayerGameMode gameMode;
    @Nullable
    public Screen screen;

    private Minecraft() {
        MenuType.CLIENT_OPENER = opened -> MenuScreens.open(opened.type(), opened.containerId(), opened.title(), opened.data());
        // A player logging in is this client's connection: it binds before the mod's own login
        // listeners run, so what they send reaches it; its logout disconnects the client.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerEvent.PlayerLoggedInEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                this.joinServerPlayer(serverPlayer);
            }
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, event -> {
            if (this.player != null && this.player.serverPlayer() == event.getEntity()) {
                this.setScreen(null);
                this.player = null;
                this.level = null;
                this.gameMode = null;
            }
        });
    }

    /** The one client, made on first use. */
    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /**
     * Stand-in: this client now plays as the given server player, in a view of its level; nothing
     * changes when it already does.
     */
    public void joinServerPlayer(ServerPlayer serverPlayer) {
        if (this.player != null && this.player.serverPlayer() == serverPlayer) {
            return;
        }
        this.setScreen(null);
        this.level = new ClientLevel(serverPlayer.serverLevel());
        this.player = new LocalPlayer(this, this.level, serverPlayer);
        this.gameMode = new MultiPlayerGameMode(serverPlayer);
    }

    public Window getWindow() {
        return this.window;
    }

    @Nullable
    public Entity getCameraEntity() {
        return this.player;
    }

    /** Closes the current screen (removed) and opens the new one sized to the window. */
    public void setScreen(@Nullable Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null && old != screen) {
            old.removed();
        }
        if (screen != null) {
            screen.added();
            screen.init(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
        }
    }

    /** In a single-player game, an open screen that pauses pauses the game. */
    public boolean isPaused() {
        return this.screen != null && this.screen.isPauseScreen();
    }

    /** One client tick: ClientTickEvent.Pre, the open screen's tick, ClientTickEvent.Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (this.player != null) {
            this.player.followServerPlayer();
        }
        if (this.screen != null) {
            this.screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
