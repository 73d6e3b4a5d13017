// Stand-in for Create Big Cannons' APAutocannonRoundItem: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon.ap_round;

import net.minecraft.world.item.Item;

import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonRoundItem;

/**
 * The armour-piercing round; subclasses say which projectile it fires.
 */
public abstract class APAutocannonRoundItem extends AutocannonRoundItem {
    protected APAutocannonRoundItem(Item.Properties properties) {
        super(properties);
    }
}
