// Stand-in for Create Big Cannons' FlakAutocannonProjectile: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon.flak;

import net.minecraft.core.Position;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.config.FlakAutocannonProjectileProperties;
import rbasamoyai.createbigcannons.munitions.config.MunitionPropertiesHandler;

/**
 * A flak round carrying a fuze; its detonation is a blast of its properties' explosion power.
 */
public class FlakAutocannonProjectile extends AbstractAutocannonProjectile {
    private ItemStack fuze = ItemStack.EMPTY;

    public FlakAutocannonProjectile(EntityType<? extends FlakAutocannonProjectile> type, Level level) {
        super(type, level);
    }

    public void setFuze(ItemStack fuze) {
        this.fuze = fuze == null ? ItemStack.EMPTY : fuze;
    }

    @Override
    protected ItemStack getFuzeStack() {
        return fuze;
    }

    @Override
    protected void detonate(Position position) {
        if (MunitionPropertiesHandler.getProperties(getType()) instanceof FlakAutocannonProjectileProperties properties) {
            blast(position, properties.explosionPower());
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (!fuze.isEmpty()) {
            tag.put("Fuze", fuze.save(level().registryAccess()));
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        fuze = ItemStack.parseOptional(level().registryAccess(), tag.getCompound("Fuze"));
    }
}
