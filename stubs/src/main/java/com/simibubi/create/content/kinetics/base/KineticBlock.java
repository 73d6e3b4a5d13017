// Stand-in for Create's KineticBlock: plain replacement, see README.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.world.level.block.Block;

/**
 * Base of the blocks that carry a KineticBlockEntity.
 */
public abstract class KineticBlock extends Block implements IRotate {
    public KineticBlock(Properties properties) {
        super(properties);
    }
}
