package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Harbinger.Spore.core.Sblocks;
import com.Harbinger.Spore.core.Seffects;
import com.Harbinger.Spore.core.Sentities;
import com.galvadex.sporecannons.field.WhiteoutEventLog;
import com.galvadex.sporecannons.field.WhiteoutEventType;
import com.galvadex.sporecannons.field.WhiteoutLogEntry;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** The containment zone a detonation leaves: saved, suppressing, cleaning, merged, displaced, expired. */
class ContainmentZoneTest {
    /**
     * Log entries of one type, keeping the log's order.
     */
    static List<WhiteoutLogEntry> reports(ServerPlayer player, WhiteoutEventType type) {
        return WhiteoutEventLog.entries(player).stream().filter(entry -> entry.type() == type).toList();
    }

    @Test
    void zoneIsSavedSuppressesCleansMergesIsDisplacedAndExpires() {
        MinecraftServer server = StandInLauncher.boot();
        ServerLevel level = server.overworld();
        FreezeShellDetonationTest.clearAll(level);
        int x = 750_000;
        ServerPlayer watcher = StandInLauncher.login("ZoneWatcher");
        watcher.getInventory().add(new ItemStack(SporeCannonsItems.CDU_FIELD_SCANNER.get()));
        watcher.teleportTo(level, x + 80.5, 65, 30.5, 0, 0);

        FreezeShellDetonationTest.fire(level, FreezeShellTier.I, watcher, x, 0);
        FreezeShellDetonationTest.tick(server, 40);
        assertEquals(1, ContainmentZoneManager.activeZones(level));
        // A new server opened on the saved world path must load the same single zone.
        server.saveEverything(false, false, false);
        assertEquals(1, ContainmentZoneManager.activeZones(new MinecraftServer(server.getWorldPath()).overworld()));

        // A parasite walking in after the blast, and regrowth on the surface, are met on the zone's ticks.
        LivingEntity parasite = FreezeShellDetonationTest.spawn(level, Sentities.INFECTED.get(), x + 2.5, 65, 0.5);
        BlockPos regrowth = new BlockPos(x - 1, 64, 0);
        level.setBlockAndUpdate(regrowth, Sblocks.INFESTED_STONE.get().defaultBlockState());
        FreezeShellDetonationTest.tick(server, 20);
        // Twenty zone ticks leave the parasite at saturation 12.0, with frostbite and over 60
        // frozen ticks, and turn the regrowth back into plain stone.
        assertEquals(12.0, CryogenicSaturationManager.saturation(parasite));
        assertNotNull(parasite.getEffect(Seffects.FROSTBITE));
        assertTrue(parasite.getTicksFrozen() > 60);
        assertTrue(level.getBlockState(regrowth).is(Blocks.STONE));

        // A second shell within 8 blocks reinforces the zone and moves it to its own impact.
        FreezeShellDetonationTest.fire(level, FreezeShellTier.I, watcher, x + 5, 0);
        FreezeShellDetonationTest.tick(server, 40);
        assertEquals(1, ContainmentZoneManager.activeZones(level));

        // Eight more zones fill the limit of 8: the oldest, the merged one, is displaced.
        List<FreezeShellProjectile> shells = new ArrayList<>();
        // Impacts at x + 20 through x + 160; ticking runs until every shell is removed, then 40
        // more ticks let the zones form.
        for (int k = 1; k <= 8; k++) shells.add(FreezeShellDetonationTest.shoot(level, FreezeShellTier.I, watcher, x + 20 * k, 0));
        while (shells.stream().anyMatch(shell -> !shell.isRemoved())) server.tickServer();
        FreezeShellDetonationTest.tick(server, 40);
        assertEquals(8, ContainmentZoneManager.activeZones(level));
        List<WhiteoutLogEntry> displaced = reports(watcher, WhiteoutEventType.ZONE_DISPLACED);
        // Only the merged zone is displaced, and its report points at its moved centre, x + 5 at
        // height 65; displacement does not trigger the secured criterion.
        assertEquals(1, displaced.size());
        assertEquals(new BlockPos(x + 5, 65, 0), displaced.get(0).position());
        assertEquals(0, SporeCannonsCriteria.ZONE_SECURED.get().timesTriggered(watcher));

        // After tier I's full containment time, all eight remaining zones end, each with one
        // ZONE_COMPLETE report and one criterion trigger.
        FreezeShellDetonationTest.tick(server, FreezeShellTier.I.containmentTicks());
        assertEquals(0, ContainmentZoneManager.activeZones(level));
        assertEquals(8, reports(watcher, WhiteoutEventType.ZONE_COMPLETE).size());
        assertEquals(8, SporeCannonsCriteria.ZONE_SECURED.get().timesTriggered(watcher));
        FreezeShellDetonationTest.clearAll(level);
    }
}
