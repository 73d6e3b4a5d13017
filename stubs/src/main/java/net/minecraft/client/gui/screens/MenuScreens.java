// Stand-in for Minecraft's MenuScreens: plain replacement, see README.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.MenuType;

/**
 * The menu type to screen table (filled through RegisterMenuScreensEvent), and the client half of
 * opening a menu: the client's own menu is made from the buffer the server's opener wrote, then the
 * registered screen is shown over it.
 */
public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) {
            throw new IllegalStateException("Duplicate screen registration for " + type);
        }
    }

    /** Stand-in: the server opened a menu for the client's player; mirror it and show its screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void open(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf data) {
        Minecraft minecraft = Minecraft.getInstance();
        ScreenConstructor constructor = SCREENS.get(type);
        // Only a menu just opened for the server player this client plays as.
        if (constructor == null || minecraft.player == null || minecraft.player.serverPlayer().containerMenu == null
                || minecraft.player.serverPlayer().containerMenu.containerId != containerId) {
            return;
        }
        Inventory inventory = minecraft.player.getInventory();
        AbstractContainerMenu menu = type.create(containerId, inventory, data);
        // The server menu's data slots reach this copy as the game's container packets would.
        // Slots need no mirror: both sides read the same block entities and the player's items.
        minecraft.player.serverPlayer().containerMenu.setSynchronizer(new ContainerSynchronizer() {
            @Override
            public void sendSlotChange(AbstractContainerMenu changed, int slot, ItemStack stack) {
            }

            @Override
            public void sendDataChange(AbstractContainerMenu changed, int id, int value) {
                menu.setData(id, value);
            }
        });
        Screen screen = constructor.create(menu, inventory, title);
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(screen);
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
