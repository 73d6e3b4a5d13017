// Stand-in for Flywheel's SimpleBlockEntityVisualizer: plain replacement, see README.
package dev.engine_room.flywheel.lib.visualization;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Keeps the visual factory applied for each block entity type. Nothing is drawn.
 */
public final class SimpleBlockEntityVisualizer {
    private static final Map<BlockEntityType<?>, Factory<?>> FACTORIES = new HashMap<>();

    public static <T extends BlockEntity> Builder<T> builder(BlockEntityType<T> type) {
        return new Builder<>(type);
    }

    /**
     * The factories applied so far, by block entity type.
     */
    public static Map<BlockEntityType<?>, Factory<?>> registered() {
        return Collections.unmodifiableMap(FACTORIES);
    }

    @FunctionalInterface
    public interface Factory<T extends BlockEntity> {
        BlockEntityVisual<? super T> create(VisualizationContext context, T blockEntity, float partialTick);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntityType<T> type;
        private Factory<T> factory;

        private Builder(BlockEntityType<T> type) {
            this.type = type;
        }

        public Builder<T> factory(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public void apply() {
            if (factory == null) {
                throw new IllegalStateException("No visual factory given for " + type);
            }
            // Stored in a static map that registered() reads, in place of registering with
            // Flywheel; nothing is ever drawn.
            FACTORIES.put(type, factory);
        }
    }
}
