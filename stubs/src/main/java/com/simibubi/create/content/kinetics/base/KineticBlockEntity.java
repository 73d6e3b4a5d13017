// Stand-in for Create's KineticBlockEntity: plain replacement, see README.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block entity turned by a rotation network. The stand-in has no network: the speed is what
 * setSpeed last set, and the block is overstressed when the last network update reported more
 * stress than capacity. Both are saved and sent to the client.
 */
public abstract class KineticBlockEntity extends SmartBlockEntity {
    protected float speed;
    protected boolean overStressed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isOverStressed() {
        return overStressed;
    }

    /**
     * Stress this block puts on its network per RPM.
     */
    public float calculateStressApplied() {
        return 0.0F;
    }

    public void updateFromNetwork(float maxStress, float currentStress, int networkSize) {
        boolean overStressed = currentStress > maxStress;
        if (overStressed != this.overStressed) {
            this.overStressed = overStressed;
            sendData();
        }
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Speed", speed);
        if (overStressed) {
            tag.putBoolean("Overstressed", true);
        }
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        speed = tag.getFloat("Speed");
        overStressed = tag.getBoolean("Overstressed");
        super.read(tag, registries, clientPacket);
    }
}
