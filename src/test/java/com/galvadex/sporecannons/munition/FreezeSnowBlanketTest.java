package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.FreezeConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** The snow a tier II detonation lays around the impact, its melt, and none in the nether. */
class FreezeSnowBlanketTest {
    /** Stone floor 17 x 17 around x, 64, 0; a shell of the tier fired onto its middle and completed. */
    static void detonateOnFloor(ServerLevel level, ServerPlayer gunner, int x) {
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) level.setBlockAndUpdate(new BlockPos(x + dx, 64, dz), Blocks.STONE.defaultBlockState());
        }
        FreezeShellDetonationTest.fire(level, FreezeShellTier.II, gunner, x, 0);
        FreezeShellDetonationTest.tick(level.getServer(), 40);
    }

    static int snowColumns(ServerLevel level, int x) {
        int snow = 0;
        for (int dx = -9; dx <= 9; dx++) {
            for (int dz = -9; dz <= 9; dz++) {
                BlockState state = level.getBlockState(new BlockPos(x + dx, 65, dz));
                if (state.is(Blocks.SNOW)) {
                    // Tier II piles up to 3 layers; the layer noise may add one at the centre.
                    assertTrue(state.getValue(SnowLayerBlock.LAYERS) <= 4 && dx * dx + dz * dz <= 64, dx + "," + dz);
                    snow++;
                }
            }
        }
        return snow;
    }

    @Test
    void snowCoversTheImpactAndMeltsAfterTheConfiguredTime() {
        MinecraftServer server = StandInLauncher.boot();
        ServerPlayer gunner = StandInLauncher.login("SnowGunner");
        ServerLevel overworld = server.overworld();
        ServerLevel nether = server.getLevel(Level.NETHER);
        FreezeShellDetonationTest.clearAll(overworld);
        int x = 730_000;
        detonateOnFloor(overworld, gunner, x);
        long meltsAt = overworld.getGameTime() + FreezeConfig.SNOW_MELT_SECONDS.get() * 20L;
        detonateOnFloor(nether, gunner, x);

        assertEquals(0, snowColumns(nether, x));
        // The core within 1.44 blocks is always covered; the rest is patchy.
        for (BlockPos core : new BlockPos[]{new BlockPos(x, 65, 0), new BlockPos(x + 1, 65, 0), new BlockPos(x, 65, -1)}) {
            assertTrue(overworld.getBlockState(core).is(Blocks.SNOW), core.toString());
        }
        int snow = snowColumns(overworld, x);
        assertTrue(snow >= 5 && snow < 197, "snow columns " + snow);

        while (overworld.getGameTime() < meltsAt - 1) server.tickServer();
        assertEquals(snow, snowColumns(overworld, x));
        FreezeShellDetonationTest.tick(server, 1);
        assertEquals(0, snowColumns(overworld, x));

        // A heavier impact on the same spot thickens that snow before it melts; the thickened
        // snow melts with the later impact's.
        detonateOnFloor(overworld, gunner, x);
        FreezeSnowManager.schedule(overworld, new BlockPos(x, 65, 0), FreezeShellTier.III);
        meltsAt = overworld.getGameTime() + FreezeConfig.SNOW_MELT_SECONDS.get() * 20L;
        while (overworld.getGameTime() <= meltsAt) server.tickServer();
        assertEquals(0, snowColumns(overworld, x));
        FreezeShellDetonationTest.clearAll(overworld);
    }
}
