/*
 * Handles the server side of the field scanner terminal: every player action first requires a CDU
 * field scanner in either hand and the FIELD_SCANNER config switch, and each accepted action ends
 * by pushing a fresh snapshot payload to that player. Deep scans are not run at once; deepScan
 * queues them in static maps keyed by player UUID, and onLevelTick completes them when due. These
 * maps are shared by all levels, and each stored scan carries its own level. A snapshot bundles
 * the range, deep-scan progress, event-log flags and entries, and telemetry for the nearest
 * projectors.
 */
package com.galvadex.sporecannons.field;

import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.munition.CDUFieldScannerItem;
import com.galvadex.sporecannons.munition.ContainmentFieldMode;
import com.galvadex.sporecannons.munition.CryogenicContainmentProjectorBlockEntity;
import com.galvadex.sporecannons.network.ScannerTerminalPayload;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Server authority for scanner snapshots, utility actions and the projector estate. */
public final class WhiteoutTerminalService {
    /**
     * Largest number of projector entries in one snapshot; the nearest ones are kept.
     */
    private static final int MAX_PROJECTORS = 24;
    /**
     * Together with the cooldown: a deep scan started at tick 1000 finishes at 1100, and the next
     * one may start from tick 1700.
     */
    private static final int DEEP_SCAN_DURATION_TICKS = 100;
    private static final int DEEP_SCAN_COOLDOWN_TICKS = 600;
    /**
     * At most one pending deep scan per player; onLevelTick removes the entry once it is due.
     */
    private static final Map<UUID, PendingDeepScan> DEEP_SCANS = new HashMap<>();
    /**
     * Game time from which each player may start another deep scan. This class never removes
     * entries, so they outlive the cooldown.
     */
    private static final Map<UUID, Long> DEEP_SCAN_READY_AT = new HashMap<>();

    private WhiteoutTerminalService() {
    }

    public static void open(ServerPlayer player) {
        sendSnapshot(player);
    }

    /**
     * Sends nothing when no scanner is held or the feature is off. The deep-scan fields hold
     * either the ticks left in a running scan or the ticks left on the cooldown.
     */
    public static void sendSnapshot(ServerPlayer player) {
        ItemStack scanner = scanner(player);
        if (scanner.isEmpty() || !FreezeConfig.FIELD_SCANNER.get()) return;
        int range = CDUFieldScannerItem.range(scanner);
        DeepScanState deep = deepScanState(player);
        PacketDistributor.sendToPlayer(player, new ScannerTerminalPayload(
                range,
                player.serverLevel().getGameTime(),
                WhiteoutEventLog.hasUnread(player),
                WhiteoutEventLog.soundEnabled(player),
                WhiteoutEventLog.projectorEventsEnabled(player),
                deep.scanning(),
                deep.ticks(),
                nearbyProjectors(player.serverLevel(), player.blockPosition(), range),
                WhiteoutEventLog.entries(player)));
    }

    public static void quickScan(ServerPlayer player) {
        ItemStack scanner = scanner(player);
        if (scanner.isEmpty() || !FreezeConfig.FIELD_SCANNER.get()) return;
        // The scan runs only when the item cooldown is clear, but the snapshot below is sent
        // either way so the terminal refreshes.
        if (!player.getCooldowns().isOnCooldown(scanner.getItem())) {
            CDUFieldScannerItem.performScan(player.serverLevel(), player, CDUFieldScannerItem.range(scanner));
            // Converts the configured seconds to ticks, e.g. 5 seconds becomes 100 ticks.
            player.getCooldowns().addCooldown(
                    scanner.getItem(),
                    FreezeConfig.SCANNER_COOLDOWN_SECONDS.get() * 20);
        }
        sendSnapshot(player);
    }

    public static void cycleRange(ServerPlayer player) {
        ItemStack scanner = scanner(player);
        if (scanner.isEmpty() || !FreezeConfig.FIELD_SCANNER.get()) return;
        CDUFieldScannerItem.cycleRange(scanner);
        sendSnapshot(player);
    }

    public static void deepScan(ServerPlayer player) {
        ItemStack scanner = scanner(player);
        if (scanner.isEmpty() || !FreezeConfig.FIELD_SCANNER.get()) return;
        long now = player.serverLevel().getGameTime();
        UUID id = player.getUUID();
        // Refuses while a scan is pending or before the ready time, yet still sends a snapshot so
        // the client shows the current countdown.
        if (DEEP_SCANS.containsKey(id) || now < DEEP_SCAN_READY_AT.getOrDefault(id, 0L)) {
            sendSnapshot(player);
            return;
        }
        DEEP_SCANS.put(id, new PendingDeepScan(player.serverLevel(), now + DEEP_SCAN_DURATION_TICKS,
                CDUFieldScannerItem.range(scanner)));
        // The cooldown is fixed at start and spans duration plus cooldown: starting at now=1000
        // makes the player ready at 1700.
        DEEP_SCAN_READY_AT.put(id, now + DEEP_SCAN_DURATION_TICKS + DEEP_SCAN_COOLDOWN_TICKS);
        sendSnapshot(player);
    }

    /**
     * Each level's tick handles only the scans started in that level. A due entry is removed
     * whether or not it is delivered: if the player is offline, in another level, or no longer
     * holds a scanner, the scan is dropped and the cooldown still stands.
     */
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || DEEP_SCANS.isEmpty()) return;
        long now = level.getGameTime();
        Iterator<Map.Entry<UUID, PendingDeepScan>> iterator = DEEP_SCANS.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            PendingDeepScan pending = entry.getValue();
            if (pending.level() != level || now < pending.finishesAt()) continue;
            iterator.remove();
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(entry.getKey());
            if (player != null && player.serverLevel() == level && !scanner(player).isEmpty()) {
                CDUFieldScannerItem.performDeepScan(level, player, pending.range());
                sendSnapshot(player);
            }
        }
    }

    /**
     * A scan pending in another level reports as not scanning and falls back to the cooldown
     * counter. Both counters clamp at zero, e.g. ready=1700 at now=1750 gives 0.
     */
    private static DeepScanState deepScanState(ServerPlayer player) {
        long now = player.serverLevel().getGameTime();
        PendingDeepScan pending = DEEP_SCANS.get(player.getUUID());
        if (pending != null && pending.level() == player.serverLevel()) {
            return new DeepScanState(true, (int) Math.max(0L, pending.finishesAt() - now));
        }
        long ready = DEEP_SCAN_READY_AT.getOrDefault(player.getUUID(), 0L);
        return new DeepScanState(false, (int) Math.max(0L, ready - now));
    }

    /**
     * The main hand wins when both hands hold a scanner; callers test the EMPTY result with
     * isEmpty.
     */
    private static ItemStack scanner(ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        if (main.is(SporeCannonsItems.CDU_FIELD_SCANNER.get())) return main;
        ItemStack off = player.getOffhandItem();
        return off.is(SporeCannonsItems.CDU_FIELD_SCANNER.get()) ? off : ItemStack.EMPTY;
    }

    /**
     * Only chunks already loaded are examined, because getChunkNow returns null otherwise, so this
     * never loads chunks.
     */
    private static List<ProjectorTelemetry> nearbyProjectors(ServerLevel level, BlockPos origin, int range) {
        List<ProjectorTelemetry> result = new ArrayList<>();
        // Chunk bounds cover the square around origin, e.g. x=100 with range=32 spans chunks 4
        // through 8.
        int minChunkX = SectionPos.blockToSectionCoord(origin.getX() - range);
        int maxChunkX = SectionPos.blockToSectionCoord(origin.getX() + range);
        int minChunkZ = SectionPos.blockToSectionCoord(origin.getZ() - range);
        int maxChunkZ = SectionPos.blockToSectionCoord(origin.getZ() + range);
        // Computed as a long so a large range cannot overflow the square.
        long rangeSquared = (long) range * range;

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(chunkX, chunkZ);
                if (chunk == null) continue;
                for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                    if (!(blockEntity instanceof CryogenicContainmentProjectorBlockEntity projector)) continue;
                    // The chunk square is coarse; this distance test trims it to a circle of the
                    // given range.
                    if (projector.getBlockPos().distSqr(origin) > rangeSquared) continue;
                    // Wall mode reports floored width, depth and height; other modes report the
                    // floored field radius, with depth and height zero.
                    boolean wall = projector.fieldMode() == ContainmentFieldMode.WALL;
                    result.add(new ProjectorTelemetry(
                            projector.getBlockPos().immutable(),
                            projector.statusKey(),
                            projector.fieldMode().serializedName(),
                            Math.round(Math.abs(projector.kineticSpeed())),
                            wall ? Mth.floor(projector.wallWidth()) : Mth.floor(projector.currentFieldRadius()),
                            wall ? projector.wallDepth() : 0,
                            wall ? projector.wallHeight() : 0,
                            projector.estimatedRuntimeSeconds()));
                }
            }
        }

        // Sorted nearest-first before the cap, so truncation drops the farthest projectors.
        result.sort(Comparator.comparingDouble(entry -> entry.position().distSqr(origin)));
        return result.size() <= MAX_PROJECTORS ? List.copyOf(result) : List.copyOf(result.subList(0, MAX_PROJECTORS));
    }

    /**
     * The level ties completion to the world where the scan began, and range is captured at start,
     * so cycling range meanwhile has no effect on it.
     */
    private record PendingDeepScan(ServerLevel level, long finishesAt, int range) {}

    /**
     * ticks counts the time left in the scan when scanning is true, otherwise the time left on the
     * cooldown.
     */
    private record DeepScanState(boolean scanning, int ticks) {}
}
