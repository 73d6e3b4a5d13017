// Stand-in for Create Big Cannons' FuzedBlockVisual: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

/**
 * Draws nothing.
 */
public class FuzedBlockVisual implements BlockEntityVisual<FuzedBlockEntity> {
    public FuzedBlockVisual(VisualizationContext context, FuzedBlockEntity blockEntity, float partialTick) {
    }
}
