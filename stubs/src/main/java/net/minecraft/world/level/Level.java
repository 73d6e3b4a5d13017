// Stand-in for Minecraft's Level: plain replacement, see README.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;

/**
 * A world: block states and block entities per chunk, entities by id, scheduled block ticks and
 * the game clock. Every chunk counts as loaded; unset blocks are air. setBlock runs the block
 * callbacks (onRemove, onPlace, neighbour changes and shape updates) the way the game orders them.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RegistryAccess registryAccess;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Set<ScheduledTick> scheduledTicks = new LinkedHashSet<>();
    private long scheduledTickOrder;
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public net.minecraft.world.damagesource.DamageSources damageSources() {
        // Each call builds a new DamageSources. The game's Level creates one in its constructor
        // and always returns that same instance.
        return new net.minecraft.world.damagesource.DamageSources(registryAccess);
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    @Nullable
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    // ---- chunks and blocks

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(ChunkPos.asLong(chunkX, chunkZ), key -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) {
            return Blocks.VOID_AIR.defaultBlockState();
        }
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(x >> 4, z >> 4));
        return chunk == null ? getMinBuildHeight() : chunk.getHeight(type, x, z);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        pos = pos.immutable();
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        LevelChunk chunk = getChunkAt(pos);
        BlockState old = chunk.setBlockState(pos, state, moved);
        if (old == null) {
            return false;
        }
        if (!isClientSide) {
            old.onRemove(this, pos, state, moved);
        } else if (!old.is(state.getBlock()) && old.hasBlockEntity()) {
            removeBlockEntity(pos);
        }
        if (getBlockState(pos) != state) {
            // A callback replaced the block again; that change already ran its own updates.
            return true;
        }
        if (state.hasBlockEntity()) {
            BlockEntity blockEntity = chunk.getBlockEntity(pos);
            if (blockEntity != null && !blockEntity.isRemoved() && blockEntity.getType().isValid(state)) {
                blockEntity.setBlockState(state);
            } else {
                BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (created != null) {
                    setBlockEntity(created);
                }
            }
        }
        if (!isClientSide) {
            state.onPlace(this, pos, old, moved);
        }
        if (getBlockState(pos) != state) {
            return true;
        }
        // This runs whatever the flags are. The game sends the update only when UPDATE_CLIENTS is
        // set, and on the client only when UPDATE_INVISIBLE is clear.
        sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            // The game also updates comparator-style neighbours here when the new state has an
            // analog output signal; this stub does not.
            updateNeighborsAt(pos, old.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            // Only the six direct neighbours get shape updates here. The game also runs
            // updateIndirectNeighbourShapes for both the old and the new state, and this stub
            // skips those.
            updateNeighbourShapes(pos, state, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS), recursionLeft - 1);
        }
        return true;
    }

    /**
     * Each neighbour's updateShape sees this block; a neighbour whose state changes is set anew.
     */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction direction : SHAPE_UPDATE_ORDER) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighborState = getBlockState(neighborPos);
            BlockState updated = neighborState.updateShape(direction.getOpposite(), state, this, neighborPos, pos);
            if (updated != neighborState) {
                if (updated.isAir() && !neighborState.isAir()) {
                    // A neighbour whose shape update gives air is simply set to air. The game
                    // destroys it through destroyBlock instead, with drops unless
                    // UPDATE_SUPPRESS_DROPS is set.
                    setBlock(neighborPos, updated, flags & ~Block.UPDATE_SUPPRESS_DROPS, recursionLeft);
                } else {
                    setBlock(neighborPos, updated, flags, recursionLeft);
                }
            }
        }
    }

    private static final Direction[] UPDATE_ORDER = {
            Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
    private static final Direction[] SHAPE_UPDATE_ORDER = {
            Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : UPDATE_ORDER) {
            // Each neighbour reacts at once, so nested updates recurse depth-first with no limit.
            // The game queues nested neighbour updates and caps how many can chain.
            neighborChanged(pos.relative(direction), block, pos);
        }
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        if (!isClientSide) {
            getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, neighborPos, false);
        }
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        FluidState fluid = getFluidState(pos);
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    /**
     * Removes the block. Drops are not rolled in the stand-in.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        // Both dropBlock and entity are ignored, and no break effect or game event fires. The
        // game's destroyBlock plays the break effect and emits a block-destroy game event.
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    /**
     * Tells clients about a block change. The stand-in has no connection to send it over.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // ---- block entities

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) {
            return null;
        }
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        BlockEntity blockEntity = chunk == null ? null : chunk.getBlockEntity(pos);
        return blockEntity == null || blockEntity.isRemoved() ? null : blockEntity;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (isOutsideBuildHeight(pos) || !getBlockState(pos).hasBlockEntity()) {
            return;
        }
        getChunkAt(pos).setBlockEntity(blockEntity);
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        if (chunk != null) {
            chunk.removeBlockEntity(pos);
        }
        invalidateCapabilities(pos);
    }

    public void blockEntityChanged(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
        if (chunk != null) {
            chunk.setUnsaved(true);
        }
    }

    /**
     * Runs the ticker of every block entity whose block still carries it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        List<BlockEntity> ticking = new ArrayList<>();
        for (LevelChunk chunk : chunks.values()) {
            ticking.addAll(chunk.getBlockEntities().values());
        }
        for (BlockEntity blockEntity : ticking) {
            if (blockEntity.isRemoved()) continue;
            BlockPos pos = blockEntity.getBlockPos();
            BlockState state = getBlockState(pos);
            if (!(state.getBlock() instanceof EntityBlock entityBlock) || !blockEntity.getType().isValid(state)) continue;
            BlockEntityTicker ticker = entityBlock.getTicker(this, state, blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, pos, state, blockEntity);
            }
        }
    }

    // ---- capabilities

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    public void invalidateCapabilities(BlockPos pos) {
    }

    // ---- scheduled ticks

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay, scheduledTickOrder++));
    }

    /**
     * Runs the due ticks in time order; each calls its block's tick if the block is still there.
     */
    protected void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.triggerTime <= gameTime) due.add(tick);
        }
        if (due.isEmpty()) return;
        scheduledTicks.removeAll(due);
        due.sort(Comparator.comparingLong(ScheduledTick::triggerTime).thenComparingLong(ScheduledTick::order));
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos);
            if (state.is(tick.block)) {
                runBlockTick(state, tick.pos);
            }
        }
    }

    protected void runBlockTick(BlockState state, BlockPos pos) {
    }

    /**
     * Equal when position and block match, so a tick is pending at most once per block.
     */
    private record ScheduledTick(BlockPos pos, Block block, long triggerTime, long order) {
        @Override
        public boolean equals(Object other) {
            return other instanceof ScheduledTick tick && tick.pos.equals(pos) && tick.block == block;
        }

        @Override
        public int hashCode() {
            return pos.hashCode() * 31 + System.identityHashCode(block);
        }
    }

    // ---- entities

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) {
            return false;
        }
        // Entities are keyed by their int id, so adding one with an id already present replaces
        // the earlier entity. The game's server refuses an entity whose UUID is already present
        // and returns false.
        entities.put(entity.getId(), entity);
        return true;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities.values()) {
            if (!entity.isRemoved() && entity.getUUID().equals(uuid)) return entity;
        }
        return null;
    }

    /**
     * The entities in the level that are not removed.
     */
    public Iterable<Entity> getAllEntities() {
        List<Entity> list = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (!entity.isRemoved()) list.add(entity);
        }
        return list;
    }

    protected void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }

    /**
     * Drops the entities that were removed since the last call.
     */
    protected void purgeRemovedEntities() {
        entities.values().removeIf(Entity::isRemoved);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(area) && predicate.test(entity)) {
                result.add(entity);
            }
        }
        return result;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area)) {
                T typed = type.cast(entity);
                if (predicate.test(typed)) result.add(typed);
            }
        }
        return result;
    }

    public List<? extends Player> players() {
        List<Player> result = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity instanceof Player player && !player.isRemoved()) result.add(player);
        }
        return result;
    }

    /**
     * The closest player within distance (any distance when negative) that passes the predicate.
     */
    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double distance, @Nullable Predicate<Entity> predicate) {
        Player nearest = null;
        double best = -1.0;
        for (Player player : players()) {
            if (predicate != null && !predicate.test(player)) continue;
            double distanceSqr = player.distanceToSqr(x, y, z);
            if ((distance < 0.0 || distanceSqr < distance * distance) && (best < 0.0 || distanceSqr < best)) {
                best = distanceSqr;
                nearest = player;
            }
        }
        return nearest;
    }

    // ---- sounds and particles: nothing is played or drawn in the stand-in

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.location() + "]";
    }
}
