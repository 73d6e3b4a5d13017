// Stand-in for Create Big Cannons' FlakAutocannonRoundItem: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon.flak;

import net.minecraft.world.item.Item;

import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonRoundItem;

/**
 * The flak round; subclasses say which projectile it fires. Its fuze is in CBCDataComponents.FUZE.
 */
public abstract class FlakAutocannonRoundItem extends AutocannonRoundItem {
    protected FlakAutocannonRoundItem(Item.Properties properties) {
        super(properties);
    }
}
