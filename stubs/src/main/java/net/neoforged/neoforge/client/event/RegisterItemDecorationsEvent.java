// Stand-in for NeoForge's RegisterItemDecorationsEvent: plain replacement, see README.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.IItemDecorator;
import net.neoforged.neoforge.client.ItemDecoratorHandler;

/** Posted on the mod bus; attaches decorators to items. */
public class RegisterItemDecorationsEvent extends Event implements IModBusEvent {
    public RegisterItemDecorationsEvent() {
    }

    public void register(ItemLike itemLike, IItemDecorator decorator) {
        ItemDecoratorHandler.register(itemLike.asItem(), decorator);
    }
}
