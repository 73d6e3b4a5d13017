// Stand-in for Create's BlockEntityBehaviour: plain replacement, see README.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/**
 * A piece of logic attached to a SmartBlockEntity; it ticks and saves with its block entity.
 */
public abstract class BlockEntityBehaviour {
    public void tick() {
    }

    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }
}
