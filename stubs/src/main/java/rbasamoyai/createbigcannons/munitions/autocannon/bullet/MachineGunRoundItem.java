// Stand-in for Create Big Cannons' MachineGunRoundItem: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions.autocannon.bullet;

import net.minecraft.world.item.Item;

import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonRoundItem;

/**
 * The machine-gun round; subclasses say which bullet it fires.
 */
public abstract class MachineGunRoundItem extends AutocannonRoundItem {
    protected MachineGunRoundItem(Item.Properties properties) {
        super(properties);
    }
}
