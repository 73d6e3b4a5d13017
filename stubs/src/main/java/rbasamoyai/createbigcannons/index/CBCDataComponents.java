// Stand-in for Create Big Cannons' CBCDataComponents: plain replacement, see README.
package rbasamoyai.createbigcannons.index;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The fuze mounted on a shell or round item, and the round loaded in a cartridge. The types exist
 * before registration so items can use them as keys. The launcher registers REGISTER on the mod
 * bus.
 */
public final class CBCDataComponents {
    public static final DeferredRegister<DataComponentType<?>> REGISTER =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "createbigcannons");

    public static final DataComponentType<ItemContainerContents> FUZE = DataComponentType.<ItemContainerContents>builder().build();
    public static final DataComponentType<ItemContainerContents> AUTOCANNON_PROJECTILE =
            DataComponentType.<ItemContainerContents>builder().build();

    static {
        REGISTER.register("fuze", () -> FUZE);
        REGISTER.register("autocannon_projectile", () -> AUTOCANNON_PROJECTILE);
    }
}
