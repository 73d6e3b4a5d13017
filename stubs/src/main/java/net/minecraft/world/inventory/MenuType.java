// Stand-in for Minecraft's MenuType: plain replacement, see README.
package net.minecraft.world.inventory;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;

/** A registered kind of menu and the constructor the client uses to build its side. */
public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    /**
     * Stand-in hook: when set (by the stand-in client), ServerPlayer.openMenu hands it each menu it
     * opens, with the buffer the opener wrote, so the client can build its own menu and screen.
     */
    public static volatile Consumer<OpenedMenu> CLIENT_OPENER;

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
    }

    @Override
    public T create(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        if (constructor instanceof IContainerFactory<T> factory) {
            return factory.create(containerId, playerInventory, extraData);
        }
        return constructor.create(containerId, playerInventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory playerInventory);
    }

    /** Stand-in: one menu a server player opened, as the client side needs it. */
    public record OpenedMenu(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf data) {
    }
}
