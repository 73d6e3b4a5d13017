// Stand-in for Minecraft's GameTestHelper: plain replacement, see README.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What one game test sees: its own area of the level (positions are relative to the area's
 * origin), its tick count, and the hooks it schedules. The runner ticks it after every server
 * tick.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Runnable> everyTick = new ArrayList<>();
    private final TreeMap<Long, List<Runnable>> scheduled = new TreeMap<>();
    private long tick;
    private boolean succeeded;
    private String failure;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin.immutable();
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos relative) {
        return origin.offset(relative);
    }

    public long getTick() {
        return tick;
    }

    public void setBlock(BlockPos pos, Block block) {
        setBlock(pos, block.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        level.setBlock(absolutePos(pos), state, Block.UPDATE_ALL);
    }

    /**
     * The block entity at the relative position; a missing one fails the test.
     */
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(absolutePos(pos));
        if (blockEntity == null) {
            throw new GameTestAssertException("Missing block entity at " + pos);
        }
        return (T) blockEntity;
    }

    public void onEachTick(Runnable task) {
        everyTick.add(task);
    }

    public void runAfterDelay(long delay, Runnable task) {
        runAtTickTime(tick + delay, task);
    }

    public void runAtTickTime(long tickTime, Runnable task) {
        scheduled.computeIfAbsent(tickTime, ignored -> new ArrayList<>()).add(task);
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void succeed() {
        if (failure == null) {
            succeeded = true;
        }
    }

    boolean isDone() {
        return succeeded || failure != null;
    }

    boolean succeeded() {
        return succeeded;
    }

    String failure() {
        return failure;
    }

    void markFailed(String message) {
        if (!isDone()) {
            failure = message;
        }
    }

    /**
     * One test tick: the every-tick hooks, then the hooks due now. A thrown assertion or error
     * fails the test.
     */
    void tick() {
        tick++;
        guard(() -> everyTick.forEach(Runnable::run));
        while (!isDone() && !scheduled.isEmpty() && scheduled.firstKey() <= tick) {
            Map.Entry<Long, List<Runnable>> due = scheduled.pollFirstEntry();
            for (Runnable task : due.getValue()) {
                if (isDone()) break;
                guard(task);
            }
        }
    }

    void guard(Runnable task) {
        if (isDone()) return;
        try {
            task.run();
        } catch (GameTestAssertException e) {
            markFailed(e.getMessage());
        } catch (RuntimeException | Error e) {
            markFailed(e.toString());
        }
    }
}
