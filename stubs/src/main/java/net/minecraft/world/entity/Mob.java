// Stand-in for Minecraft's Mob: plain replacement, see README (no AI: mobs stay where they are put).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
