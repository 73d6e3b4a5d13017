package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Large cleanups are spread over ticks. Each level has a FIFO queue drained under a shared
 * per-tick budget of block checks. The tasks hold their level, so its queue is removed when the
 * level unloads.
 */
public final class FreezeCleanupManager {
    private static final Map<ServerLevel, ArrayDeque<CleanupTask>> TASKS = new WeakHashMap<>();

    private FreezeCleanupManager() {}

    /**
     * The shooter is kept only as a UUID and looked up again when the advancement is due.
     */
    public static void schedule(ServerLevel level, Vec3 location, FreezeShellTier tier, @Nullable ServerPlayer firingPlayer) {
        CleanupTask task = new CleanupTask(level, BlockPos.containing(location), tier,
                firingPlayer == null ? null : firingPlayer.getUUID());
        // Tier I is small enough to run in one go.
        if (tier == FreezeShellTier.I) {
            task.process(Integer.MAX_VALUE);
            task.finishReport();
            return;
        }
        TASKS.computeIfAbsent(level, ignored -> new ArrayDeque<>()).addLast(task);
    }

    /**
     * Dropping the queue discards unfinished tasks without sending their reports.
     */
    public static void onLevelUnload(LevelEvent.Unload event) {
        TASKS.remove(event.getLevel());
    }

    /**
     * Drains the queue front to back, so budget left by a finished task goes to the next one. A
     * pass that used nothing ends the loop, and the map entry is removed once the queue empties.
     */
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ArrayDeque<CleanupTask> tasks = TASKS.get(level);
        if (tasks == null || tasks.isEmpty()) return;
        int budget = FreezeConfig.BLOCK_CHECKS_PER_TICK.get();
        while (budget > 0 && !tasks.isEmpty()) {
            CleanupTask task = tasks.peekFirst();
            int used = task.process(budget);
            budget -= used;
            if (task.complete()) {
                tasks.removeFirst();
                task.finishReport();
            }
            if (used == 0) break;
        }
        if (tasks.isEmpty()) TASKS.remove(level);
    }

    static boolean hasPendingTask(ServerLevel level) {
        ArrayDeque<CleanupTask> tasks = TASKS.get(level);
        return tasks != null && !tasks.isEmpty();
    }

    static void clearForTests(ServerLevel level) {
        TASKS.remove(level);
    }

    private static final class CleanupTask {
        private final ServerLevel level;
        private final BlockPos center;
        private final FreezeShellTier tier;
        private final int radius;
        private final long radiusSq;
        @Nullable private final UUID firingPlayerId;
        private boolean advancementGranted;
        private boolean reportSent;
        private int cleanedBlocks;
        private int x;
        private int z;
        private int y = Integer.MIN_VALUE;
        private int yMax;

        private CleanupTask(ServerLevel level, BlockPos center, FreezeShellTier tier, @Nullable UUID firingPlayerId) {
            this.level = level;
            this.center = center;
            this.tier = tier;
            this.radius = tier.blockRadius();
            this.radiusSq = (long) radius * radius;
            this.firingPlayerId = firingPlayerId;
            this.x = -radius;
            this.z = -radius;
        }

        /**
         * Returns the units spent. Starting a column costs one unit and each block one more, so a
         * pass can overshoot budget by one when a column start and its first block fall in the
         * same iteration; onLevelTick then sees a budget of zero or less and stops.
         */
        private int process(int budget) {
            int used = 0;
            while (used < budget && !complete()) {
                // Integer.MIN_VALUE marks that the current column has not been started yet.
                if (y == Integer.MIN_VALUE) {
                    used++;
                    long horizontalDistSq = (long) x * x + (long) z * z;
                    BlockPos probe = new BlockPos(center.getX() + x, center.getY(), center.getZ() + z);
                    if (horizontalDistSq > radiusSq || !level.hasChunkAt(probe)) {
                        advanceColumn();
                        continue;
                    }
                    // The column spans the sphere's vertical extent at this offset, clamped to the
                    // build limits. Example: radius 5 at x 3, z 0 gives 9 horizontally and dy
                    // floor(sqrt(16)) = 4, so nine blocks from center.y-4 to center.y+4.
                    int dy = (int) Math.floor(Math.sqrt(radiusSq - horizontalDistSq));
                    y = Math.max(level.getMinBuildHeight(), center.getY() - dy);
                    yMax = Math.min(level.getMaxBuildHeight() - 1, center.getY() + dy);
                }

                BlockPos pos = new BlockPos(center.getX() + x, y, center.getZ() + z);
                BlockState current = level.getBlockState(pos);
                double distSq = pos.distSqr(center);
                int shatterRadius = tier.freshBileShatterRadius();
                // Spore conversion comes first; water freezes only when that yields null, and lava
                // within snowRadius becomes obsidian if it is a source and stone if flowing only
                // after both fail.
                BlockState cleaned = FreezeShellProjectile.cleanedState(current,
                        shatterRadius > 0 && distSq <= (long) shatterRadius * shatterRadius);
                // Only spore conversions count toward cleanedBlocks and the advancement; ice and
                // lava changes do not.
                boolean spore = cleaned != null;
                if (cleaned == null && current.is(Blocks.WATER)) cleaned = frozenWaterState(distSq);
                if (cleaned == null && distSq <= (long) tier.snowRadius() * tier.snowRadius()
                        && current.getFluidState().is(FluidTags.LAVA)) {
                    cleaned = current.getFluidState().isSource()
                            ? Blocks.OBSIDIAN.defaultBlockState()
                            : Blocks.STONE.defaultBlockState();
                }
                // Counted only when the state really changes and setBlock succeeds. UPDATE_ALL
                // notifies neighbours and clients.
                if (cleaned != null && !cleaned.equals(current) && level.setBlock(pos, cleaned, Block.UPDATE_ALL) && spore) {
                    cleanedBlocks++;
                    triggerTerrainAdvancement();
                }

                used++;
                if (y >= yMax) advanceColumn();
                else y++;
            }
            return used;
        }

        /**
         * Steps z first and x second and clears y so the next pass computes the new span; x
         * passing radius marks the task complete.
         */
        private void advanceColumn() {
            y = Integer.MIN_VALUE;
            z++;
            if (z > radius) {
                z = -radius;
                x++;
            }
        }

        /**
         * The ice grade follows distance relative to radius, floored at 1 so a zero radius cannot
         * divide by zero. Example: radius 10 with distSq 4 gives ratio 0.2 and packed ice, while
         * distSq 1 gives 0.1 and blue ice.
         */
        private BlockState frozenWaterState(double distSq) {
            double ratio = Math.sqrt(distSq) / Math.max(1.0, radius);
            if (ratio <= 0.18D) return Blocks.BLUE_ICE.defaultBlockState();
            if (ratio <= 0.55D) return Blocks.PACKED_ICE.defaultBlockState();
            return Blocks.ICE.defaultBlockState();
        }

        private boolean complete() {
            return x > radius;
        }

        /**
         * Granted at most once per task; if the shooter is offline at one conversion, a later
         * conversion tries again.
         */
        private void triggerTerrainAdvancement() {
            if (advancementGranted || firingPlayerId == null) return;
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(firingPlayerId);
            if (player == null) return;
            SporeCannonsCriteria.TERRAIN_CLEANED.get().trigger(player);
            advancementGranted = true;
        }

        /**
         * Sent at most once, only while field reports are enabled, and carries the spore block
         * count alone.
         */
        private void finishReport() {
            if (reportSent || !FreezeConfig.FIELD_REPORTS.get()) return;
            reportSent = true;
            CDUFieldTerminal.cleanupReport(level, Vec3.atCenterOf(center), tier, cleanedBlocks);
        }
    }
}
