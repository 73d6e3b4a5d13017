// Stand-in for the infection mod's ScentEntity: plain replacement, see README.
package com.Harbinger.Spore.Sentities.Utility;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A scent marker left by the infection; it only exists until something removes it.
 */
public class ScentEntity extends Entity {
    public ScentEntity(EntityType<? extends ScentEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
