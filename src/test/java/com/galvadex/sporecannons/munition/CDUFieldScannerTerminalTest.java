/*
 * Drives a field scanner held by a player on a booted server: using it opens the terminal screen,
 * and using it while sneaking cycles the range. Terminal actions then go to the server as
 * ScannerActionPayloads, the way the screen sends them, and the newest ScannerTerminalPayload sent
 * back is read to check each answer. The helpers share the column X, where the player, the
 * infested stone and the parasites all stand. Parasites and server ticks are added between actions
 * to check counts, cooldown and deep-scan timing.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Harbinger.Spore.core.Sblocks;
import com.Harbinger.Spore.core.Sentities;
import com.galvadex.sporecannons.client.CDUFieldScannerScreen;
import com.galvadex.sporecannons.client.WhiteoutClientAlerts;
import com.galvadex.sporecannons.field.WhiteoutEventLog;
import com.galvadex.sporecannons.field.WhiteoutEventType;
import com.galvadex.sporecannons.field.WhiteoutLogEntry;
import com.galvadex.sporecannons.network.ScannerActionPayload;
import com.galvadex.sporecannons.network.ScannerActionPayload.Action;
import com.galvadex.sporecannons.network.ScannerTerminalPayload;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** The field scanner in a player's hand and the terminal actions its screen sends. */
class CDUFieldScannerTerminalTest {
    /**
     * Column for every position in the test: the player at X + 0.5, infested stone 2 blocks east,
     * and parasites 5 blocks east and west.
     */
    private static final int X = -401_000;

    /**
     * Keeps the last ScannerTerminalPayload sent to the player, since reduce always keeps the
     * second of each pair; orElseThrow fails the test when no terminal packet was sent at all.
     */
    static ScannerTerminalPayload terminal(ServerPlayer player) {
        return PacketDistributor.sent(player).stream().filter(ScannerTerminalPayload.class::isInstance)
                .map(ScannerTerminalPayload.class::cast).reduce((first, second) -> second).orElseThrow();
    }

    /**
     * Sends the action from the client side, so it reaches the server through the same path a
     * screen button uses.
     */
    static void act(Action action) {
        PacketDistributor.sendToServer(new ScannerActionPayload(action));
    }

    /**
     * Spawns an INFECTED parasite at height 64, at the given x and z.
     */
    static LivingEntity parasite(ServerLevel level, double x, double z) {
        LivingEntity parasite = Sentities.INFECTED.get().create(level);
        parasite.setPos(x, 64, z);
        level.addFreshEntity(parasite);
        return parasite;
    }

    /**
     * Runs the given number of full server ticks one after another; zero ticks does nothing.
     */
    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    @Test
    void scannerOpensTheTerminalCyclesRangeScansAndAnswersTheTerminal() {
        MinecraftServer server = StandInLauncher.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = StandInLauncher.login("ScannerUser");
        player.teleportTo(level, X + 0.5, 64, 0.5, 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SporeCannonsItems.CDU_FIELD_SCANNER.get()));
        ItemStack scanner = player.getMainHandItem();
        level.setBlockAndUpdate(new BlockPos(X + 2, 63, 2), Sblocks.INFESTED_STONE.get().defaultBlockState());
        LivingEntity parasite = parasite(level, X + 5.5, 0.5);

        // A plain use, without sneaking, opens the terminal at the starting range of 32 and shows
        // the scanner screen on the client.
        scanner.use(level, player, InteractionHand.MAIN_HAND);
        assertEquals(32, terminal(player).range());
        assertInstanceOf(CDUFieldScannerScreen.class, Minecraft.getInstance().screen);
        // Each sneaking use steps the range 32 → 64 → 128 and back to 32, so the scans below run
        // at 32 again.
        player.setShiftKeyDown(true);
        for (int expected : new int[] {64, 128, 32}) {
            scanner.use(level, player, InteractionHand.MAIN_HAND);
            assertEquals(expected, CDUFieldScannerItem.range(scanner));
        }
        player.setShiftKeyDown(false);

        // Log entries are newest first: valueA is the range of 32, valueB the signal from the
        // infested stone, and valueC the one parasite inside the range.
        act(Action.QUICK_SCAN);
        WhiteoutLogEntry scan = terminal(player).log().get(0);
        assertEquals(WhiteoutEventType.SCAN_COMPLETE, scan.type());
        assertEquals(32, scan.valueA());
        assertTrue(scan.valueB() > 0, "the infested stone gives a signal");
        assertEquals(1, scan.valueC());
        // A second parasite 5 blocks west; the scan right after is refused by the cooldown, so the
        // log still holds one entry, and after 160 ticks a scan counts both.
        parasite(level, X - 4.5, 0.5);
        act(Action.QUICK_SCAN);
        assertEquals(1, WhiteoutEventLog.entries(player).size(), "the scanner is cooling down");
        tick(server, 160);
        act(Action.QUICK_SCAN);
        assertEquals(2, WhiteoutEventLog.entries(player).get(0).valueC());

        // A deep scan stays running across ticks; after 100 ticks it logs its completion and has
        // made the parasite glow.
        act(Action.DEEP_SCAN);
        assertTrue(terminal(player).deepScanning());
        tick(server, 100);
        assertEquals(WhiteoutEventType.DEEP_SCAN_COMPLETE, terminal(player).log().get(0).type());
        assertTrue(parasite.hasEffect(MobEffects.GLOWING));
        // Sending DEEP_SCAN again right after completion starts no new scan, and the terminal
        // reports 600 deep-scan ticks.
        act(Action.DEEP_SCAN);
        assertFalse(terminal(player).deepScanning());
        assertEquals(600, terminal(player).deepScanTicks());

        // A strike report raises an unread alert on both sides; MARK_READ clears the server flag
        // and the client alert together.
        CDUFieldTerminal.strikeReport(level, player.position(), FreezeShellTier.I, 1);
        assertTrue(WhiteoutClientAlerts.hasUnread());
        act(Action.MARK_READ);
        assertFalse(terminal(player).unread());
        assertFalse(WhiteoutClientAlerts.hasUnread());
        // Each toggle starts enabled and turns off after one press.
        act(Action.TOGGLE_SOUND);
        act(Action.TOGGLE_PROJECTOR_EVENTS);
        assertFalse(terminal(player).soundEnabled());
        assertFalse(terminal(player).projectorEventsEnabled());
        // REFRESH sends the player exactly one new packet.
        int sent = PacketDistributor.sent(player).size();
        act(Action.REFRESH);
        assertEquals(sent + 1, PacketDistributor.sent(player).size());
    }
}
