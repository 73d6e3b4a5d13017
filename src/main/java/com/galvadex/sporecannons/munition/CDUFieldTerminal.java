/*
 * Turns munition and projector events into log entries for nearby players who carry the field
 * scanner. Each public report method converts the event centre to a block position and passes an
 * event type and four integer values to a private broadcaster. The broadcaster checks the
 * field-reports config flag, then loops over the level's players and records the entry for each
 * non-spectator with a scanner within range. Shell events use a range that depends on the tier,
 * and projector events use a fixed 128-block radius. Activation warnings are also deduplicated per
 * level, so a repeat at the same block and tier within 60 ticks is dropped.
 */
package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.field.WhiteoutEventLog;
import com.galvadex.sporecannons.field.WhiteoutEventType;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** Telemetry reports for players carrying a CDU field scanner. */
public final class CDUFieldTerminal {
    /**
     * Maps each level to a packed origin/tier key and the game time that key was last seen.
     * Because the outer map has weak keys, a level's entries can be released once nothing else
     * references that level.
     */
    private static final Map<ServerLevel, LinkedHashMap<Long, Long>> RECENT_ACTIVATIONS = new WeakHashMap<>();

    private CDUFieldTerminal() {
    }

    public static void activationWarning(ServerLevel level, Vec3 center, FreezeShellTier tier) {
        // The flag is checked before deduplication, so while reports are off the dedup map is
        // never touched.
        if (!FreezeConfig.FIELD_REPORTS.get()) return;
        BlockPos origin = BlockPos.containing(center);
        if (duplicateActivation(level, origin, tier)) return;
        broadcast(level, center, tier, WhiteoutEventType.CDU_ACTIVATION, origin,
                tier.ordinal() + 1, 2, 0, 0);
    }

    public static void strikeReport(ServerLevel level, Vec3 center, FreezeShellTier tier, int parasitesContained) {
        BlockPos origin = BlockPos.containing(center);
        // The last value turns containment ticks into whole seconds by integer division at 20
        // ticks per second, so 130 ticks reports 6.
        broadcast(level, center, tier, WhiteoutEventType.CDU_STRIKE,
                origin,
                tier.ordinal() + 1, parasitesContained, tier.containmentRadius(),
                tier.containmentTicks() / 20);
    }

    public static void cleanupReport(ServerLevel level, Vec3 center, FreezeShellTier tier, int convertedCount) {
        BlockPos origin = BlockPos.containing(center);
        broadcast(level, center, tier, WhiteoutEventType.CDU_CLEANUP,
                origin,
                tier.ordinal() + 1, convertedCount, 0, 0);
    }

    public static void zoneReport(ServerLevel level, Vec3 center, FreezeShellTier tier,
            boolean displaced, int convertedCount, int parasiteCount) {
        BlockPos origin = BlockPos.containing(center);
        // The displaced flag only picks between the two event types; the values sent are the same
        // for both.
        broadcast(level, center, tier,
                displaced ? WhiteoutEventType.ZONE_DISPLACED : WhiteoutEventType.ZONE_COMPLETE,
                origin,
                tier.ordinal() + 1, convertedCount, parasiteCount, 0);
    }

    public static void mineTriggered(ServerLevel level, Vec3 center, FreezeShellTier tier) {
        BlockPos origin = BlockPos.containing(center);
        broadcast(level, center, tier, WhiteoutEventType.WHITE_WATCH_TRIGGERED,
                origin, tier.ordinal() + 1, 0, 0, 0);
    }

    public static void projectorStatus(ServerLevel level, BlockPos projector, String state,
            int rpm, int fieldSize, int coolantSeconds) {
        broadcastProjector(level, projector, WhiteoutEventType.PROJECTOR_STATUS, statusCode(state),
                rpm, fieldSize, coolantSeconds);
    }

    public static void projectorCoolantWarning(ServerLevel level, BlockPos projector, int percent,
            int coolantSeconds, int rpm) {
        // The value order here differs from projectorStatus: percent comes first and rpm third.
        broadcastProjector(level, projector, WhiteoutEventType.PROJECTOR_COOLANT_LOW,
                percent, coolantSeconds, rpm, 0);
    }

    public static boolean hasScanner(ServerPlayer player) {
        // Returns false whenever the scanner config is off, whatever the player's inventory holds.
        return FreezeConfig.FIELD_SCANNER.get()
                && player.getInventory().contains(stack -> stack.is(SporeCannonsItems.CDU_FIELD_SCANNER.get()));
    }

    private static void broadcast(ServerLevel level, Vec3 center, FreezeShellTier tier, WhiteoutEventType type,
            BlockPos reportedPosition, int firstValue, int secondValue, int thirdValue, int fourthValue) {
        if (!FreezeConfig.FIELD_REPORTS.get()) return;

        for (ServerPlayer player : level.players()) {
            if (canReceive(player, center, tier)) {
                WhiteoutEventLog.record(player, type, level, reportedPosition,
                        firstValue, secondValue, thirdValue, fourthValue);
            }
        }
    }

    private static boolean canReceive(ServerPlayer player, Vec3 center, FreezeShellTier tier) {
        // Compares squared distances to avoid a square root; for tier III the limit is 256 × 256 =
        // 65536.
        double range = telemetryRange(tier);
        return !player.isSpectator() && hasScanner(player)
                && player.distanceToSqr(center) <= range * range;
    }

    private static void broadcastProjector(ServerLevel level, BlockPos projector, WhiteoutEventType type,
            int valueA, int valueB, int valueC, int valueD) {
        if (!FreezeConfig.FIELD_REPORTS.get()) return;
        Vec3 center = Vec3.atCenterOf(projector);
        // This is a squared radius, so players within 128 blocks of the projector's centre
        // qualify.
        double maxRange = 128.0 * 128.0;
        for (ServerPlayer player : level.players()) {
            if (!player.isSpectator() && hasScanner(player)
                    && player.distanceToSqr(center) <= maxRange) {
                WhiteoutEventLog.record(player, type, level, projector, valueA, valueB, valueC, valueD);
            }
        }
    }

    private static int statusCode(String state) {
        // Any string other than the four listed maps to 3. The codes do not follow the order of
        // the cases, because "depleted" is 4.
        return switch (state) {
            case "active" -> 0;
            case "stopped" -> 1;
            case "jammed" -> 2;
            case "depleted" -> 4;
            default -> 3;
        };
    }

    private static int telemetryRange(FreezeShellTier tier) {
        // This switch expression has no default and compiles only because it covers every tier
        // constant, so a new tier needs a case here.
        return switch (tier) {
            case I -> 128;
            case II -> 192;
            case III -> 256;
            case IV -> 384;
            case V -> 512;
            case VI -> 1_024;
        };
    }

    private static boolean duplicateActivation(ServerLevel level, BlockPos origin, FreezeShellTier tier) {
        long gameTime = level.getGameTime();
        // XORs the 1-based tier into the top byte of the packed position, so one block gives
        // different keys for different tiers; tier II adds 2L << 56.
        long key = origin.asLong() ^ ((long) (tier.ordinal() + 1) << 56);
        LinkedHashMap<Long, Long> recent = RECENT_ACTIVATIONS.computeIfAbsent(level, ignored -> new LinkedHashMap<>());
        // put always stores the current time, so activations that keep coming 60 ticks apart or
        // less stay suppressed for as long as they continue.
        Long previous = recent.put(key, gameTime);
        // Pruning runs only once the map exceeds 256 entries, and then drops keys last seen more
        // than 200 ticks ago.
        if (recent.size() > 256) {
            recent.entrySet().removeIf(entry -> gameTime - entry.getValue() > 200L);
        }
        // If the previous activation was at tick 1000, a call at 1060 is a duplicate and a call at
        // 1061 is reported.
        return previous != null && gameTime - previous <= 60L;
    }
}
