// Stand-in for NeoForge's BlockCapability: plain replacement, see README.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A capability queried at a block position. Providers are registered per block; the first one
 * that gives a value answers.
 */
public final class BlockCapability<T, C> extends BaseCapability<T, C> {
    private static final Map<ResourceLocation, BlockCapability<?, ?>> REGISTRY = new ConcurrentHashMap<>();
    private final Map<Block, List<IBlockCapabilityProvider<T, C>>> providers = new IdentityHashMap<>();

    private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        super(name, typeClass, contextClass);
    }

    @SuppressWarnings("unchecked")
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        // This stub keys capabilities by name alone, so a second create with that name returns the
        // first capability whatever classes are passed; NeoForge keys them by name, value type and
        // context type, so other classes give a separate capability.
        return (BlockCapability<T, C>) REGISTRY.computeIfAbsent(name, id -> new BlockCapability<>(id, typeClass, contextClass));
    }

    public static <T> BlockCapability<T, @Nullable Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    void addProvider(Block block, IBlockCapabilityProvider<T, C> provider) {
        providers.computeIfAbsent(block, ignored -> new ArrayList<>()).add(provider);
    }

    /**
     * Looks up the block (and its block entity) at the position when not given.
     */
    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) {
            if (blockEntity != null) {
                state = blockEntity.getBlockState();
            } else {
                state = level.getBlockState(pos);
            }
        }
        List<IBlockCapabilityProvider<T, C>> list = providers.get(state.getBlock());
        if (list == null) {
            return null;
        }
        if (blockEntity == null && state.hasBlockEntity()) {
            blockEntity = level.getBlockEntity(pos);
        }
        for (IBlockCapabilityProvider<T, C> provider : list) {
            T value = provider.getCapability(level, pos, state, blockEntity, context);
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
