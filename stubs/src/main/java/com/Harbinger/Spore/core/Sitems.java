// Stand-in for the infection mod's Sitems: plain replacement, see README.
package com.Harbinger.Spore.core;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Only the infection items the mod names, plus a block item for every block in Sblocks but bile,
 * in the "spore" namespace. The launcher registers ITEMS on the mod bus.
 */
public final class Sitems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("spore");

    public static final DeferredItem<Item> BIOMASS = ITEMS.registerSimpleItem("biomass");
    public static final DeferredItem<Item> ICE_CANISTER = ITEMS.registerSimpleItem("ice_canister");

    static {
        for (DeferredHolder<Block, ? extends Block> block : Sblocks.BLOCKS.getEntries()) {
            if (!block.getId().getPath().equals("bile")) {
                ITEMS.register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties()));
            }
        }
    }
}
