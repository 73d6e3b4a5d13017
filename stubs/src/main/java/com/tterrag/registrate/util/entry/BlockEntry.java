// Stand-in for Registrate's BlockEntry (used by Create and Create Big Cannons): plain replacement, see README.
package com.tterrag.registrate.util.entry;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * A registered block, bound when its DeferredRegister receives the block registry event.
 */
public final class BlockEntry<T extends Block> implements Supplier<T> {
    private final DeferredBlock<T> holder;

    public BlockEntry(DeferredBlock<T> holder) {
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
