/*
 * Fires a tier III freeze shell at column x, z 0 and checks which terrain it cleans or freezes,
 * and that the work is spread over several server ticks rather than done at once. Each map entry
 * pairs a block placed before firing with the block expected afterwards. Two lava blocks and two
 * infested-dirt markers at the 30-block edges are placed separately. After 40 ticks only the west
 * marker is converted and a cleanup task is still pending, so a few more ticks must finish it.
 * FreezeShellDetonationTest.clearAll runs before placing blocks and again at the end.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Harbinger.Spore.core.Sblocks;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** The terrain a tier III detonation cleans, spread over ticks by the shared block budget. */
class FreezeTerrainCleanupTest {
    @Test
    void tierThreeCleansInfectionFreezesWaterAndLavaOverSeveralTicks() {
        MinecraftServer server = StandInLauncher.boot();
        ServerLevel level = server.overworld();
        ServerPlayer gunner = StandInLauncher.login("CleanupGunner");
        FreezeShellDetonationTest.clearAll(level);
        int x = 720_000;
        // Infested dirt has no Sblocks field, so it is looked up in the block registry by its
        // path.
        Block infestedDirt = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("spore", "infested_dirt"));
        // Block radius 32, fresh bile shatters within 8, lava freezes within the snow radius 16.
        Map<BlockPos, Block[]> cases = Map.of(
                new BlockPos(x + 1, 65, 0), new Block[]{Sblocks.INFESTED_STONE.get(), Blocks.STONE},
                new BlockPos(x - 1, 65, 0), new Block[]{Blocks.MYCELIUM, Blocks.DIRT},
                new BlockPos(x, 65, 2), new Block[]{Sblocks.BIOMASS_BLOCK.get(), Sblocks.FROST_BURNED_BIOMASS.get()},
                new BlockPos(x, 65, -2), new Block[]{Sblocks.REMAINS.get(), Sblocks.FROZEN_REMAINS.get()},
                new BlockPos(x + 3, 65, 3), new Block[]{Sblocks.BILE.get(), Blocks.AIR},
                new BlockPos(x + 20, 65, 0), new Block[]{Sblocks.BILE.get(), Sblocks.CRUSTED_BILE.get()},
                new BlockPos(x + 2, 65, 1), new Block[]{Blocks.WATER, Blocks.BLUE_ICE},
                new BlockPos(x - 10, 65, 0), new Block[]{Blocks.WATER, Blocks.PACKED_ICE},
                new BlockPos(x, 65, 25), new Block[]{Blocks.WATER, Blocks.ICE},
                new BlockPos(x, 65, 20), new Block[]{Blocks.LAVA, Blocks.LAVA});
        // Water expects colder ice the nearer it is: about 2.2 blocks out (x+2, z 1) gives blue
        // ice, 10 gives packed ice and 25 gives plain ice. The iteration order of Map.of is
        // unspecified, but each position is set on its own, so the order does not matter.
        cases.forEach((pos, change) -> level.setBlockAndUpdate(pos, change[0].defaultBlockState()));
        BlockPos source = new BlockPos(x, 65, 10);
        BlockPos flowing = new BlockPos(x, 65, -10);
        level.setBlockAndUpdate(source, Blocks.LAVA.defaultBlockState());
        // A lava source and a flowing lava state (LEVEL 3) each sit 10 blocks from the centre,
        // inside the snow radius of 16. The source is expected to become obsidian and the flowing
        // one stone, while the map's lava 20 blocks out stays lava.
        level.setBlockAndUpdate(flowing, Blocks.LAVA.defaultBlockState().setValue(LiquidBlock.LEVEL, 3));
        // The scan walks x upwards, so the west edge is reached on the first tick and the east edge later.
        BlockPos west = new BlockPos(x - 30, 65, 0);
        BlockPos east = new BlockPos(x + 30, 65, 0);
        level.setBlockAndUpdate(west, infestedDirt.defaultBlockState());
        level.setBlockAndUpdate(east, infestedDirt.defaultBlockState());

        FreezeShellDetonationTest.fire(level, FreezeShellTier.III, gunner, x, 0);
        FreezeShellDetonationTest.tick(server, 40);
        assertTrue(level.getBlockState(west).is(Blocks.DIRT));
        assertTrue(level.getBlockState(east).is(infestedDirt));
        assertTrue(FreezeCleanupManager.hasPendingTask(level));
        // Capped at 10 ticks so that a task which never finishes fails the next assertion instead
        // of looping forever.
        for (int i = 0; i < 10 && FreezeCleanupManager.hasPendingTask(level); i++) server.tickServer();
        assertFalse(FreezeCleanupManager.hasPendingTask(level));

        assertTrue(level.getBlockState(east).is(Blocks.DIRT));
        cases.forEach((pos, change) -> assertTrue(level.getBlockState(pos).is(change[1]), pos + " " + level.getBlockState(pos)));
        assertTrue(level.getBlockState(source).is(Blocks.OBSIDIAN));
        assertTrue(level.getBlockState(flowing).is(Blocks.STONE));
        // One trigger for the whole detonation, even though the cleanup ran across several ticks.
        assertEquals(1, SporeCannonsCriteria.TERRAIN_CLEANED.get().timesTriggered(gunner));
        FreezeShellDetonationTest.clearAll(level);
    }
}
