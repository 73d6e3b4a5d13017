// Stand-in for the infection mod's Sblocks: plain replacement, see README.
package com.Harbinger.Spore.core;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Only the infection blocks the mod names, in the "spore" namespace. The infested blocks the mod
 * matches by registry path are registered under those paths too. The launcher registers BLOCKS on
 * the mod bus; their block items are in Sitems.
 */
public final class Sblocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("spore");

    public static final DeferredBlock<Block> BIOMASS_BLOCK = BLOCKS.registerSimpleBlock("biomass_block");
    public static final DeferredBlock<Block> FROST_BURNED_BIOMASS = BLOCKS.registerSimpleBlock("frost_burned_biomass");
    public static final DeferredBlock<Block> REMAINS = BLOCKS.registerSimpleBlock("remains");
    public static final DeferredBlock<Block> FROZEN_REMAINS = BLOCKS.registerSimpleBlock("frozen_remains");
    public static final DeferredBlock<Block> CRUSTED_BILE = BLOCKS.registerSimpleBlock("crusted_bile");
    public static final DeferredBlock<LiquidBlock> BILE = BLOCKS.register("bile",
            () -> new LiquidBlock(Sfluids.BILE_SOURCE, BlockBehaviour.Properties.of().noCollission()));
    public static final DeferredBlock<Block> LAB_BLOCK = BLOCKS.registerSimpleBlock("laboratory_block");
    public static final DeferredBlock<Block> LAB_BLOCK1 = BLOCKS.registerSimpleBlock("laboratory_block1");
    public static final DeferredBlock<Block> LAB_BLOCK2 = BLOCKS.registerSimpleBlock("laboratory_block2");
    public static final DeferredBlock<Block> LAB_BLOCK3 = BLOCKS.registerSimpleBlock("laboratory_block3");
    public static final DeferredBlock<Block> INFESTED_STONE = BLOCKS.registerSimpleBlock("infested_stone");

    static {
        // The remaining infested blocks the mod restores by path; nothing refers to them by field.
        for (String path : new String[] {"infested_dirt", "infested_netherrack", "infested_soul_sand",
                "infested_end_stone", "infested_sand", "infested_gravel", "infested_deepslate", "infested_red_sand",
                "infested_clay", "infested_cobbled_deepslate", "infested_cobblestone", "infested_stone_bricks",
                "infested_bricks", "infested_laboratory_block", "infested_laboratory_block1",
                "infested_laboratory_block2", "infested_laboratory_block3"}) {
            BLOCKS.registerSimpleBlock(path);
        }
    }
}
