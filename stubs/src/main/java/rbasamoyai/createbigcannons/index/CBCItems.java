// Stand-in for Create Big Cannons' CBCItems: plain replacement, see README.
package rbasamoyai.createbigcannons.index;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredRegister;

import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonCartridgeItem;
import rbasamoyai.createbigcannons.munitions.fuzes.ImpactFuzeItem;

/**
 * Only the cannon items the mod names, in the "createbigcannons" namespace. The launcher registers
 * ITEMS on the mod bus. The plain machine-gun round only shows in scenes, so it is a plain item.
 */
public final class CBCItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("createbigcannons");

    public static final ItemEntry<AutocannonCartridgeItem> AUTOCANNON_CARTRIDGE = new ItemEntry<>(
            ITEMS.register("autocannon_cartridge", () -> new AutocannonCartridgeItem(new Item.Properties())));
    public static final ItemEntry<Item> MACHINE_GUN_ROUND = new ItemEntry<>(
            ITEMS.register("machine_gun_round", () -> new Item(new Item.Properties())));
    public static final ItemEntry<ImpactFuzeItem> IMPACT_FUZE = new ItemEntry<>(
            ITEMS.register("impact_fuze", () -> new ImpactFuzeItem(new Item.Properties())));
}
