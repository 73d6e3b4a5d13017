/*
 * Sends field reports through CDUFieldTerminal from a centre at x −402,000 and checks whose
 * WhiteoutEventLog receives them. Only scanner carriers in range get them, newest first, and a
 * tier VI strike reaches further than tier I. It also checks that a repeated mine trigger within
 * 60 ticks is dropped and that the log stops growing at MAX_ENTRIES. Finally, both the log and the
 * scanner alert are restored after the world is saved and a new MinecraftServer opens the same
 * world path.
 */
package com.galvadex.sporecannons.field;

import static com.galvadex.sporecannons.field.WhiteoutEventType.CDU_CLEANUP;
import static com.galvadex.sporecannons.field.WhiteoutEventType.CDU_STRIKE;
import static com.galvadex.sporecannons.field.WhiteoutEventType.PROJECTOR_COOLANT_LOW;
import static com.galvadex.sporecannons.field.WhiteoutEventType.WHITE_WATCH_TRIGGERED;
import static com.galvadex.sporecannons.field.WhiteoutEventType.ZONE_DISPLACED;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galvadex.sporecannons.munition.CDUFieldTerminal;
import com.galvadex.sporecannons.munition.FreezeShellTier;
import com.galvadex.sporecannons.network.ScannerAlertPayload;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Field reports reach the log of each player carrying a scanner in range, and outlive a restart. */
class WhiteoutEventLogTest {
    private static final int X = -402_000;

    /**
     * Logs the player in at (x, 64, 0). Only when scanner is true does it add a field scanner to
     * the inventory, which decides whether reports reach the player.
     */
    static ServerPlayer player(String name, int x, boolean scanner) {
        ServerPlayer player = StandInLauncher.login(name);
        player.teleportTo(player.serverLevel(), x, 64, 0, 0, 0);
        if (scanner) player.getInventory().add(new ItemStack(SporeCannonsItems.CDU_FIELD_SCANNER.get()));
        return player;
    }

    /**
     * Returns the types of the player's log entries in log order, which is newest first.
     */
    static List<WhiteoutEventType> types(ServerPlayer player) {
        return WhiteoutEventLog.entries(player).stream().map(WhiteoutLogEntry::type).toList();
    }

    @Test
    void reportsReachScannerCarriersInRangeAndOutliveARestart() {
        MinecraftServer server = StandInLauncher.boot();
        ServerLevel level = server.overworld();
        // Near carries a scanner 100 blocks from the centre, far carries one at 200, and bare
        // stands only 10 blocks away but has no scanner.
        ServerPlayer near = player("LogNear", X + 100, true);
        ServerPlayer far = player("LogFar", X + 200, true);
        ServerPlayer bare = player("LogBare", X + 10, false);
        Vec3 center = new Vec3(X + 0.5, 64, 0.5);

        CDUFieldTerminal.strikeReport(level, center, FreezeShellTier.I, 4);
        CDUFieldTerminal.cleanupReport(level, center, FreezeShellTier.I, 12);
        CDUFieldTerminal.zoneReport(level, center, FreezeShellTier.I, true, 3, 1);
        CDUFieldTerminal.mineTriggered(level, center, FreezeShellTier.I);
        CDUFieldTerminal.projectorCoolantWarning(level, BlockPos.containing(center), 25, 900, 64);
        // The list is the reverse of the five reports above, so new entries go to the front. Far
        // and bare get none.
        assertEquals(List.of(PROJECTOR_COOLANT_LOW, WHITE_WATCH_TRIGGERED, ZONE_DISPLACED, CDU_CLEANUP, CDU_STRIKE), types(near));
        assertEquals(List.of(), types(far));
        assertEquals(List.of(), types(bare));
        // Of everything PacketDistributor recorded for near, only ScannerAlertPayloads are kept:
        // exactly a false one, then a true one.
        assertEquals(List.of(new ScannerAlertPayload(false), new ScannerAlertPayload(true)), PacketDistributor.sent(near).stream()
                .filter(ScannerAlertPayload.class::isInstance).toList());
        CDUFieldTerminal.strikeReport(level, center, FreezeShellTier.VI, 4);
        assertEquals(List.of(CDU_STRIKE), types(far));

        CDUFieldTerminal.mineTriggered(level, center, FreezeShellTier.I);
        // 5 reports, plus the tier VI strike, plus this mine trigger, give 7 entries.
        assertEquals(7, types(near).size());
        CDUFieldTerminal.mineTriggered(level, center, FreezeShellTier.I);
        assertEquals(7, types(near).size(), "a repeat inside 60 ticks is dropped");
        // 61 ticks takes the next trigger past the 60-tick repeat window, so it is logged as the
        // eighth entry.
        for (int i = 0; i < 61; i++) server.tickServer();
        CDUFieldTerminal.mineTriggered(level, center, FreezeShellTier.I);
        assertEquals(8, types(near).size());
        // Another 50 cleanups would take the log from 8 to 58 entries. Its size must stay at
        // MAX_ENTRIES.
        for (int i = 0; i < 50; i++) CDUFieldTerminal.cleanupReport(level, center, FreezeShellTier.I, i);
        assertEquals(WhiteoutEventLog.MAX_ENTRIES, types(near).size());

        server.saveEverything(true, true, false);
        MinecraftServer restarted = new MinecraftServer(server.getWorldPath());
        // Clears near's record of sent payloads, so older payloads cannot show up in the list
        // checked after the login.
        PacketDistributor.sent(near).clear();
        ServerPlayer back = restarted.getPlayerList().login("LogNear");
        // Logging in again sends the saved alert state, true, as the only payload. The entries
        // match the log from before the restart.
        assertEquals(List.of(new ScannerAlertPayload(true)), PacketDistributor.sent(back));
        assertEquals(WhiteoutEventLog.entries(near), WhiteoutEventLog.entries(back));
    }
}
