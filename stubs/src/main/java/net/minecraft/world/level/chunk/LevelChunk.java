// Stand-in for Minecraft's LevelChunk: plain replacement, see README.
package net.minecraft.world.level.chunk;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * The blocks and block entities of one chunk, kept in maps (absent means air). Each column
 * remembers the highest y that ever held a block, so height queries scan only below it.
 */
public class LevelChunk {
    private final Level level;
    private final ChunkPos chunkPos;
    private final Map<Long, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final int[] columnTop = new int[256];
    private boolean unsaved;

    public LevelChunk(Level level, ChunkPos chunkPos) {
        this.level = level;
        this.chunkPos = chunkPos;
        java.util.Arrays.fill(columnTop, Integer.MIN_VALUE);
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos.asLong());
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /**
     * Stores the state and returns the previous one, or null when nothing changed.
     */
    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean moved) {
        BlockState previous = getBlockState(pos);
        if (previous == state) {
            return null;
        }
        if (state.isAir()) {
            states.remove(pos.asLong());
        } else {
            states.put(pos.asLong(), state);
            int column = (pos.getX() & 15) << 4 | pos.getZ() & 15;
            columnTop[column] = Math.max(columnTop[column], pos.getY());
        }
        unsaved = true;
        return previous;
    }

    /**
     * One above the highest block of the column the heightmap kind counts; the level's minimum
     * height when there is none.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = columnTop[(x & 15) << 4 | z & 15];
        for (int y = top; y >= level.getMinBuildHeight(); y--) {
            BlockState state = states.get(BlockPos.asLong(x, y, z));
            if (state != null && type.isOpaque().test(state)) {
                return y + 1;
            }
        }
        return level.getMinBuildHeight();
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return Collections.unmodifiableMap(blockEntities);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity previous = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        blockEntity.setLevel(level);
        blockEntity.clearRemoved();
        if (previous != null && previous != blockEntity) {
            previous.setRemoved();
        }
        unsaved = true;
    }

    @Nullable
    public BlockEntity removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
            unsaved = true;
        }
        return removed;
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }
}
