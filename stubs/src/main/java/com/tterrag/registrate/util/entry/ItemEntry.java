// Stand-in for Registrate's ItemEntry (used by Create Big Cannons): plain replacement, see README.
package com.tterrag.registrate.util.entry;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * A registered item, bound when its DeferredRegister receives the item registry event.
 */
public final class ItemEntry<T extends Item> implements Supplier<T> {
    private final DeferredItem<T> holder;

    public ItemEntry(DeferredItem<T> holder) {
        this.holder = holder;
    }

    @Override
    public T get() {
        return holder.get();
    }

    public ItemStack asStack() {
        return new ItemStack(get());
    }
}
