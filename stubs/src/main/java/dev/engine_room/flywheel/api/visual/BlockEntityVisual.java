// Stand-in for Flywheel's BlockEntityVisual: plain replacement, see README.
package dev.engine_room.flywheel.api.visual;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The instanced look of one block entity; nothing is drawn in the stand-in.
 */
public interface BlockEntityVisual<T extends BlockEntity> {
}
