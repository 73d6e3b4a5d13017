/*
 * Lays snow around freeze shell impacts over many server ticks and, when temporary snow is
 * enabled, later puts the replaced blocks back. Each call to schedule queues a SnowTask that holds
 * a disk of columns sorted from the centre outward. On each post-tick, placement spends a
 * configured column budget across the level's queued tasks in order, and then melting restores
 * expired records. Every layer placed while temporary snow is on is recorded twice: once in the
 * level's MELTING queue in placement order, and once under its position in MELTING_AT. A later
 * impact that thickens the same snow uses the position entry to restore the original block rather
 * than the earlier snow.
 */
package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.FreezeConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Queues are kept per level in weak-keyed maps. A queue is removed once it empties, so the maps
 * only hold levels with pending work. Snow tasks hold their level, so their queue is also removed
 * when the level unloads.
 */
public final class FreezeSnowManager {
    /**
     * One FIFO of pending impacts per level; the head task is worked until it is finished.
     */
    private static final Map<ServerLevel, ArrayDeque<SnowTask>> TASKS = new WeakHashMap<>();
    /**
     * Records are appended in placement order. With an unchanged melt time this is also expiry
     * order, which the head-only check in processMelting depends on.
     */
    private static final Map<ServerLevel, ArrayDeque<SnowRecord>> MELTING = new WeakHashMap<>();
    /** The same pending records by position, oldest first, so a thickening finds its own. */
    private static final Map<ServerLevel, Map<BlockPos, ArrayDeque<SnowRecord>>> MELTING_AT = new WeakHashMap<>();

    private FreezeSnowManager() {
    }

    public static void schedule(ServerLevel level, BlockPos center, FreezeShellTier tier) {
        // Nothing is queued when snow placement is disabled or the dimension is ultra-warm.
        if (!FreezeConfig.PLACE_SNOW.get() || level.dimensionType().ultraWarm()) return;
        // The column list is built now, when the task is created, and holds roughly π·r² entries;
        // tier VI with radius 70 gives over fifteen thousand.
        TASKS.computeIfAbsent(level, ignored -> new ArrayDeque<>()).addLast(new SnowTask(level, center, tier));
    }

    public static void onLevelUnload(LevelEvent.Unload event) {
        // Only pending placement tasks are dropped here.
        TASKS.remove(event.getLevel());
    }

    public static void onLevelTick(LevelTickEvent.Post event) {
        // Ticks from client-side levels are ignored.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        processPlacement(level);
        processMelting(level);
    }

    private static void processPlacement(ServerLevel level) {
        ArrayDeque<SnowTask> tasks = TASKS.get(level);
        if (tasks == null || tasks.isEmpty()) return;
        // One budget is shared by all of the level's tasks. With a budget of 64 and 20 columns
        // left in the head task, that task uses 20 and is removed, and the next task gets the
        // remaining 44.
        int budget = FreezeConfig.SNOW_COLUMNS_PER_TICK.get();
        while (budget > 0 && !tasks.isEmpty()) {
            SnowTask task = tasks.peekFirst();
            int used = task.process(budget);
            budget -= used;
            if (task.complete()) tasks.removeFirst();
            // Stops the loop if a task consumes nothing, so the tick cannot spin forever.
            if (used == 0) break;
        }
        if (tasks.isEmpty()) TASKS.remove(level);
    }

    private static void processMelting(ServerLevel level) {
        // While temporary snow is off, queued records stay untouched and melt once the setting is
        // turned back on.
        if (!FreezeConfig.TEMPORARY_SNOW.get()) return;
        ArrayDeque<SnowRecord> records = MELTING.get(level);
        if (records == null || records.isEmpty()) return;
        long now = level.getGameTime();
        // The post-decrement allows exactly 512 restorations per tick. Any further expired records
        // wait for the next tick.
        int budget = 512;
        // Stops at the first record that has not expired, so records queued behind it are not
        // checked this tick.
        while (budget-- > 0 && !records.isEmpty() && records.peekFirst().expiresAt <= now) {
            SnowRecord record = records.removeFirst();
            // It is also the oldest of its position's records; an emptied position is dropped.
            MELTING_AT.get(level).computeIfPresent(record.pos, (pos, atPosition) -> { atPosition.removeFirst(); return atPosition.isEmpty() ? null : atPosition; });
            // A record in an unloaded chunk is dropped without restoring, so that snow stays in
            // place.
            if (!level.hasChunkAt(record.pos)) continue;
            BlockState current = level.getBlockState(record.pos);
            // Restores only if the block is still exactly what was placed. Snow that was changed,
            // or thickened by a later record, is left to that later record.
            if (current.equals(record.placed)) {
                level.setBlock(record.pos, record.previous, Block.UPDATE_ALL);
            }
        }
        if (records.isEmpty()) {
            MELTING.remove(level);
            MELTING_AT.remove(level);
        }
    }

    /**
     * Reports only placement work; pending melts are not counted.
     */
    static boolean hasPendingTask(ServerLevel level) {
        ArrayDeque<SnowTask> tasks = TASKS.get(level);
        return tasks != null && !tasks.isEmpty();
    }

    static void clearForTests(ServerLevel level) {
        TASKS.remove(level);
        MELTING.remove(level);
        MELTING_AT.remove(level);
    }

    /**
     * Placement state for one impact. The cursor indexes the next unvisited column in the sorted
     * list.
     */
    private static final class SnowTask {
        private final ServerLevel level;
        private final BlockPos center;
        private final FreezeShellTier tier;
        private final List<Column> columns;
        private final long seed;
        private final boolean surfaceImpact;
        private int cursor;

        private SnowTask(ServerLevel level, BlockPos center, FreezeShellTier tier) {
            this.level = level;
            this.center = center;
            this.tier = tier;
            // Fixed for the task's lifetime, so the noise pattern stays the same when placement
            // spans several ticks.
            this.seed = level.random.nextLong();
            // Decided once, at impact: a sky-exposed impact puts fallback columns on the heightmap
            // surface, otherwise a local vertical scan is used.
            this.surfaceImpact = level.canSeeSky(center.above());
            this.columns = createColumns(tier.snowRadius());
        }

        /**
         * Counts columns visited, including skipped ones, so the budget limits work done rather
         * than snow placed.
         */
        private int process(int budget) {
            int used = 0;
            while (used < budget && !complete()) {
                place(columns.get(cursor++));
                used++;
            }
            return used;
        }

        private void place(Column column) {
            int x = center.getX() + column.x;
            int z = center.getZ() + column.z;
            BlockPos chunkCheck = new BlockPos(x, center.getY(), z);
            // An unloaded column is skipped for good, because the cursor has already moved past
            // it.
            if (!level.hasChunkAt(chunkCheck)) return;

            // Gives 1 at the centre and 0 at the rim. With a radius of 16, a column at distance 8
            // gives 0.5, and a column at exactly 16 gives 0 and is skipped.
            double normalized = 1.0 - Math.sqrt(column.distanceSquared) / tier.snowRadius();
            if (normalized <= 0.0) return;
            // Falls from 1.0 at the centre to 0.12 near the rim; at normalized 0.5 it is 0.12 +
            // 0.88 × 0.435 ≈ 0.50.
            double shapedDensity = 0.12 + 0.88 * Math.pow(normalized, 1.2);
            double noise = clusterNoise(x, z, seed);
            double density = FreezeConfig.SNOW_DENSITY.get() * shapedDensity;
            // Columns with normalized at least 0.82 are always covered. Farther out, a column is
            // covered only when the clustered noise in [0,1) does not exceed the configured
            // density times the shaped density.
            if (normalized < 0.82 && noise > density) return;

            BlockPos snowPos = findSnowPosition(x, z);
            if (snowPos == null) return;
            // Columns with a block entity at the snow position or just below it are left alone.
            if (level.getBlockEntity(snowPos.below()) != null || level.getBlockEntity(snowPos) != null) return;

            BlockState previous = level.getBlockState(snowPos);
            int previousLayers = previous.is(Blocks.SNOW) ? previous.getValue(SnowLayerBlock.LAYERS) : 0;
            // Only air or existing snow is replaced.
            if (!previous.isAir() && !previous.is(Blocks.SNOW)) return;

            // Per-column jitter in [-0.25, 1.25).
            double layerNoise = hash01(x, z, seed ^ 0x9e3779b97f4a7c15L) * 1.5 - 0.25;
            // Tier III (maximum 4) at normalized 0.5 gives 3 × 0.366 ≈ 1.10. With jitter 0, the
            // floor is 1, so 2 layers.
            int layers = 1 + (int) Math.floor((tier.maximumSnowLayers() - 1) * Math.pow(normalized, 1.45) + layerNoise);
            // Existing snow is never thinned. Tiers V and VI plus jitter can go above the block's
            // maximum height, and the clamp caps them.
            layers = Mth.clamp(Math.max(layers, previousLayers), 1, SnowLayerBlock.MAX_HEIGHT);

            BlockState placed = Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, layers);
            // Skips states that cannot stay on the block below, and writes that would change
            // nothing.
            if (!placed.canSurvive(level, snowPos) || placed.equals(previous)) return;
            level.setBlock(snowPos, placed, Block.UPDATE_ALL);
            if (FreezeConfig.TEMPORARY_SNOW.get()) {
                // Seconds are converted at 20 ticks per second.
                long expires = level.getGameTime() + FreezeConfig.SNOW_MELT_SECONDS.get() * 20L;
                // If no pending record placed the state now being replaced, such as fresh air or
                // snow that was already there, the new record restores that state itself.
                ArrayDeque<SnowRecord> atPosition = MELTING_AT.computeIfAbsent(level, ignored -> new HashMap<>())
                        .computeIfAbsent(snowPos.immutable(), ignored -> new ArrayDeque<>());
                // Snow that thickens an earlier impact's pending snow melts back to what that snow
                // replaced; the earlier record no longer matches and is skipped.
                BlockState restored = atPosition.stream().filter(record -> record.placed.equals(previous))
                        .reduce((earlier, later) -> later).map(SnowRecord::previous).orElse(previous);
                SnowRecord record = new SnowRecord(snowPos.immutable(), restored, placed, expires);
                MELTING.computeIfAbsent(level, ignored -> new ArrayDeque<>()).addLast(record);
                // Kept in both structures in the same time order, so processMelting can remove the
                // head of each together.
                atPosition.addLast(record);
            }
        }

        private BlockPos findSnowPosition(int x, int z) {
            // First tries the column at the impact's height, if it is air or snow resting on a
            // non-air block.
            BlockPos impactFloor = new BlockPos(x, center.getY(), z);
            BlockState impactState = level.getBlockState(impactFloor);
            if ((impactState.isAir() || impactState.is(Blocks.SNOW)) && !level.getBlockState(impactFloor.below()).isAir()) {
                return impactFloor;
            }
            if (surfaceImpact) {
                // This is the first position above the highest motion-blocking block other than
                // leaves, so snow rests on the terrain rather than on tree canopies.
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                return new BlockPos(x, y, z);
            }
            // For covered impacts, scans from 8 above to 24 below the impact within build limits.
            // It returns the first air or snow cell resting on non-air, or null if there is none.
            int top = Math.min(level.getMaxBuildHeight() - 1, center.getY() + 8);
            int bottom = Math.max(level.getMinBuildHeight() + 1, center.getY() - 24);
            for (int y = top; y >= bottom; y--) {
                BlockPos candidate = new BlockPos(x, y, z);
                BlockState state = level.getBlockState(candidate);
                if ((state.isAir() || state.is(Blocks.SNOW)) && !level.getBlockState(candidate.below()).isAir()) {
                    return candidate;
                }
            }
            return null;
        }

        private boolean complete() {
            return cursor >= columns.size();
        }
    }

    /**
     * Keeps the grid cells inside the disk; a radius of 4 keeps 49 of the 81 cells. Sorting by
     * squared distance fills the centre first, and the stable sort keeps ties in x-then-z order.
     */
    private static List<Column> createColumns(int radius) {
        List<Column> result = new ArrayList<>((radius * 2 + 1) * (radius * 2 + 1));
        int radiusSquared = radius * radius;
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                int distanceSquared = x * x + z * z;
                if (distanceSquared <= radiusSquared) result.add(new Column(x, z, distanceSquared));
            }
        }
        result.sort(Comparator.comparingInt(Column::distanceSquared));
        return result;
    }

    /**
     * Value noise over 6-block cells: each corner is hashed, blended with smoothstep weights, and
     * interpolated bilinearly. Nearby columns therefore get similar values, so snow appears in
     * patches.
     */
    private static double clusterNoise(int x, int z, long seed) {
        double scale = 6.0;
        int cellX = Mth.floor(x / scale);
        int cellZ = Mth.floor(z / scale);
        double localX = x / scale - cellX;
        double localZ = z / scale - cellZ;
        localX = localX * localX * (3.0 - 2.0 * localX);
        localZ = localZ * localZ * (3.0 - 2.0 * localZ);
        double top = Mth.lerp(localX, hash01(cellX, cellZ, seed), hash01(cellX + 1, cellZ, seed));
        double bottom = Mth.lerp(localX, hash01(cellX, cellZ + 1, seed), hash01(cellX + 1, cellZ + 1, seed));
        return Mth.lerp(localZ, top, bottom);
    }

    /**
     * Mixes the seed and both coordinates into 64 bits, then keeps the top 53 bits scaled into
     * [0,1).
     */
    private static double hash01(int x, int z, long seed) {
        long value = seed ^ x * 7146057691288625177L ^ z * 0x9e3779b97f4a7c15L;
        value = (value ^ (value >>> 30)) * 0xbf58476d1ce4e5b9L;
        value = (value ^ (value >>> 27)) * 0x94d049bb133111ebL;
        value = value ^ (value >>> 31);
        return (value >>> 11) * 0x1.0p-53;
    }

    private record Column(int x, int z, int distanceSquared) {
    }

    /**
     * previous is the state to restore, placed is the state that was written, and expiresAt is a
     * game time.
     */
    private record SnowRecord(BlockPos pos, BlockState previous, BlockState placed, long expiresAt) {
    }
}
