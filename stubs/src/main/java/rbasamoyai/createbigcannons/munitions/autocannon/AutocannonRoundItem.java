// Stand-in for Create Big Cannons' AutocannonRoundItem: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.autocannon.config.AutocannonProjectilePropertiesComponent;

/**
 * A round an autocannon fires: the projectile it becomes and the properties the cannon reads.
 */
public abstract class AutocannonRoundItem extends Item {
    protected AutocannonRoundItem(Item.Properties properties) {
        super(properties);
    }

    @Nullable
    public abstract AbstractAutocannonProjectile getAutocannonProjectile(ItemStack stack, Level level);

    public abstract EntityType<?> getEntityType(ItemStack stack);

    public abstract AutocannonProjectilePropertiesComponent getAutocannonProperties(ItemStack stack);
}
