/*
 * Lets storage blocks of one kind join into a filled 2×2×2 or 3×3×3 cube, and records where each
 * block sits in that cube through block-state properties. Placement, neighbour changes and removal
 * each schedule a one-tick update. A staggered server ticker also re-checks every 100 game ticks,
 * and both paths call refreshStructure. That method flood-fills the touching blocks of the same
 * block, asks detectCube whether they form a complete cube, and writes SIZE and the three part
 * properties to every block found. structurePositions runs the same search for the block entity,
 * returning a fixed Y, Z, X order, or just the origin when no cube forms.
 */
package com.galvadex.sporecannons.facility;

import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public final class MultiblockStorageBlock extends BaseEntityBlock {
    /**
     * Each axis property gives the block's place along that axis of the cube: MIN at the lowest
     * coordinate, MAX at the highest, MIDDLE between, and SINGLE when the block is not part of a
     * cube.
     */
    public static final EnumProperty<MultiblockPart> X_PART = EnumProperty.create("x_part", MultiblockPart.class);
    public static final EnumProperty<MultiblockPart> Y_PART = EnumProperty.create("y_part", MultiblockPart.class);
    public static final EnumProperty<MultiblockPart> Z_PART = EnumProperty.create("z_part", MultiblockPart.class);
    /**
     * Edge length of the cube the block belongs to; 1 means standalone, and refreshStructure
     * writes 2 or 3 only for a detected cube.
     */
    public static final IntegerProperty SIZE = IntegerProperty.create("size", 1, 3);

    /**
     * There is one codec per kind because the kind is a constructor argument rather than a
     * block-state property; codec() picks the one matching this instance.
     */
    private static final MapCodec<MultiblockStorageBlock> SAMPLE_CODEC =
            simpleCodec(properties -> new MultiblockStorageBlock(properties, StorageKind.SAMPLE));
    private static final MapCodec<MultiblockStorageBlock> CRYOGEL_CODEC =
            simpleCodec(properties -> new MultiblockStorageBlock(properties, StorageKind.CRYOGEL));

    /**
     * Fixed per block instance; the block entity reads it to choose its slot count and item
     * filter.
     */
    private final StorageKind kind;

    public MultiblockStorageBlock(BlockBehaviour.Properties properties, StorageKind kind) {
        super(properties);
        this.kind = kind;
        // Every block starts standalone; the tick scheduled by onPlace corrects these values if
        // the block completes a cube.
        registerDefaultState(stateDefinition.any()
                .setValue(X_PART, MultiblockPart.SINGLE)
                .setValue(Y_PART, MultiblockPart.SINGLE)
                .setValue(Z_PART, MultiblockPart.SINGLE)
                .setValue(SIZE, 1));
    }

    public StorageKind kind() { return kind; }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return kind == StorageKind.SAMPLE ? SAMPLE_CODEC : CRYOGEL_CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(X_PART, Y_PART, Z_PART, SIZE);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MultiblockStorageBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Structure checks only run on the server, so clients get no ticker.
        if (level.isClientSide) {
            return null;
        }
        return createTickerHelper(type, SporeCannonsBlockEntities.MULTIBLOCK_STORAGE.get(),
                (tickLevel, pos, tickState, blockEntity) -> {
                    // Periodic re-check, spread across ticks by position hash
                    if (tickLevel.getGameTime() % 100L == Math.floorMod(pos.hashCode(), 100)) {
                        // floorMod keeps negative hash codes in 0..99; for a hash of -3 the check
                        // fires when game time mod 100 is 97.
                        refreshStructure((ServerLevel) tickLevel, pos);
                    }
                });
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Without the matching block entity, the click is passed on to other handling.
        if (!(level.getBlockEntity(pos) instanceof MultiblockStorageBlockEntity storage)) {
            return InteractionResult.PASS;
        }
        // Only the server opens the menu, and the block position is written into the extra data
        // sent with it.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(storage, buffer -> buffer.writeBlockPos(pos));
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        super.onPlace(state, level, pos, oldState, moved);
        if (!level.isClientSide) {
            // Deferring the check by one tick lets the change settle before the cube is re-checked
            // from this block.
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean moved) {
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, moved);
        if (!level.isClientSide) {
            // Any neighbouring change, such as another block of the cube being placed, triggers
            // the same one-tick re-check.
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        refreshStructure(level, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Comparing blocks rather than states skips the property-only changes written by
        // setPartState, which would otherwise drop the contents each time the cube re-forms.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof MultiblockStorageBlockEntity storage) {
            storage.dropLocalContents();
            // Same-block neighbours re-check next tick, so a broken cube falls back to standalone
            // parts; blocks that do not touch this one are reached by the flood fill run from
            // those neighbours.
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = pos.relative(direction);
                if (level.getBlockState(neighbor).is(this)) {
                    level.scheduleTick(neighbor, this, 1);
                }
            }
        }
        // This runs after the drop, because the parent removal can remove the block entity whose
        // contents are being dropped.
        super.onRemove(state, level, pos, newState, moved);
    }

    /**
     * Returns the cube's members ordered by Y, then Z, then X. If the connected group is a lone
     * block or not a full cube of edge 2 or 3, it returns only the origin.
     */
    public static List<BlockPos> structurePositions(LevelAccessor level, BlockPos origin) {
        Block block = level.getBlockState(origin).getBlock();
        List<BlockPos> positions = connectedPositions(level, origin, block);
        int size = detectCube(level, positions, block);
        if (size < 2) {
            return List.of(origin.immutable());
        }
        positions.sort(POSITION_ORDER);
        return positions;
    }

    private static void refreshStructure(ServerLevel level, BlockPos origin) {
        // A scheduled tick can fire after the block was replaced, so a different block at this
        // position ends the refresh.
        Block block = level.getBlockState(origin).getBlock();
        if (!(block instanceof MultiblockStorageBlock)) {
            return;
        }
        List<BlockPos> positions = connectedPositions(level, origin, block);
        int size = detectCube(level, positions, block);
        // Groups that do not form a cube, including oversized ones, have every found block reset
        // to standalone with size 1.
        if (size < 2) {
            for (BlockPos position : positions) {
                setPartState(level, position, 1, MultiblockPart.SINGLE, MultiblockPart.SINGLE, MultiblockPart.SINGLE);
            }
            return;
        }
        // The minimum corner turns each coordinate into an offset from 0 to size-1. The orElse
        // fallback is never reached, because positions holds 8 or 27 blocks here.
        int minX = positions.stream().mapToInt(Vec3i::getX).min().orElse(origin.getX());
        int minY = positions.stream().mapToInt(Vec3i::getY).min().orElse(origin.getY());
        int minZ = positions.stream().mapToInt(Vec3i::getZ).min().orElse(origin.getZ());
        for (BlockPos position : positions) {
            setPartState(level, position, size,
                    part(position.getX() - minX, size),
                    part(position.getY() - minY, size),
                    part(position.getZ() - minZ, size));
        }
    }

    /**
     * The state is written only when it differs, so repeated re-checks cause no updates. UPDATE_CLIENTS
     * sends the change to clients without neighbour updates, so it does not re-trigger
     * neighborChanged.
     */
    private static void setPartState(ServerLevel level, BlockPos position, int size, MultiblockPart x, MultiblockPart y, MultiblockPart z) {
        BlockState state = level.getBlockState(position);
        BlockState desired = state
                .setValue(SIZE, size)
                .setValue(X_PART, x)
                .setValue(Y_PART, y)
                .setValue(Z_PART, z);
        if (!state.equals(desired)) {
            level.setBlock(position, desired, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Example for size 3: offsets 0, 1 and 2 give MIN, MIDDLE and MAX. For size 2, only MIN and
     * MAX occur, since offset 1 equals size - 1.
     */
    private static MultiblockPart part(int coordinate, int size) {
        if (coordinate == 0) return MultiblockPart.MIN;
        if (coordinate == size - 1) return MultiblockPart.MAX;
        return MultiblockPart.MIDDLE;
    }

    /**
     * Returns 1 for a lone block, 2 or 3 for a complete cube, and 0 otherwise. For example, 8
     * blocks in a 4×2×1 slab pass the count check but give an X edge of 4, so the result is 0.
     */
    private static int detectCube(LevelAccessor level, List<BlockPos> positions, Block block) {
        if (positions.size() == 1) {
            return 1;
        }
        if (positions.size() != 8 && positions.size() != 27) {
            return 0;
        }

        int minX = positions.stream().mapToInt(Vec3i::getX).min().orElse(0);
        int minY = positions.stream().mapToInt(Vec3i::getY).min().orElse(0);
        int minZ = positions.stream().mapToInt(Vec3i::getZ).min().orElse(0);
        int maxX = positions.stream().mapToInt(Vec3i::getX).max().orElse(0);
        int maxY = positions.stream().mapToInt(Vec3i::getY).max().orElse(0);
        int maxZ = positions.stream().mapToInt(Vec3i::getZ).max().orElse(0);

        int size = maxX - minX + 1;
        // && binds tighter than ||, so this rejects an X edge other than 2 or 3, or a Y or Z edge
        // that differs from the X edge.
        if (size != 2 && size != 3 || maxY - minY + 1 != size || maxZ - minZ + 1 != size) {
            return 0;
        }

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    if (!level.getBlockState(new BlockPos(x, y, z)).is(block)) {
                        return 0;
                    }
                }
            }
        }
        return size;
    }

    /**
     * Breadth-first search over the six face neighbours that hold the same block. Positions come
     * back in hash-set order, so callers must sort them when order matters.
     */
    private static List<BlockPos> connectedPositions(LevelAccessor level, BlockPos origin, Block block) {
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(origin.immutable());
        // Flood fill, stopped once the group is clearly too large for a cube
        while (!queue.isEmpty() && visited.size() <= 64) {
            // The cap is tested before each step, so at most 65 positions are collected, already
            // more than the 27 that detectCube accepts.
            BlockPos current = queue.removeFirst();
            // A position can be queued more than once before it is visited, so entries already
            // visited are skipped here.
            if (visited.contains(current) || !level.getBlockState(current).is(block)) {
                continue;
            }
            visited.add(current);
            for (Direction direction : Direction.values()) {
                BlockPos next = current.relative(direction);
                if (!visited.contains(next) && level.getBlockState(next).is(block)) {
                    queue.addLast(next.immutable());
                }
            }
        }
        List<BlockPos> result = new ArrayList<>();
        for (BlockPos position : visited) {
            if (level.getBlockState(position).is(block)) {
                result.add(position);
            }
        }
        return result;
    }

    /**
     * Orders blocks by layer from the bottom up, then along Z, then along X, which keeps members
     * and their slot ranges in a stable order.
     */
    private static final Comparator<BlockPos> POSITION_ORDER = Comparator
            .comparingInt(BlockPos::getY)
            .thenComparingInt(BlockPos::getZ)
            .thenComparingInt(BlockPos::getX);

    /**
     * Slots each block adds to the combined inventory; for example, a SAMPLE 2×2×2 cube offers 8 ×
     * 48 = 384 slots.
     */
    public enum StorageKind {
        SAMPLE(48), CRYOGEL(9);

        private final int slotsPerModule;
        StorageKind(int slotsPerModule) { this.slotsPerModule = slotsPerModule; }
        public int slotsPerModule() { return slotsPerModule; }
    }
}
