// Stand-in for the infection mod's InfectionTendril: plain replacement, see README.
package com.Harbinger.Spore.Sentities.Utility;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A tendril spread by the infection; it only exists until something removes it.
 */
public class InfectionTendril extends Entity {
    public InfectionTendril(EntityType<? extends InfectionTendril> type, Level level) {
        super(type, level);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
