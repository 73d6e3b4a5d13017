// Stand-in for Create Big Cannons' FuzedBigCannonProjectile: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.core.Position;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.AbstractCannonProjectile;

/**
 * A big cannon shell carrying a fuze, which decides when the shell detonates.
 */
public abstract class FuzedBigCannonProjectile extends AbstractCannonProjectile {
    private ItemStack fuze = ItemStack.EMPTY;

    protected FuzedBigCannonProjectile(EntityType<? extends FuzedBigCannonProjectile> type, Level level) {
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
    protected abstract void detonate(Position position);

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
