/*
 * Registers six menu types with IMenuTypeExtension.create. The client-side factory of each type
 * receives the window id, the player inventory and a buffer of extra data sent by the server when
 * the menu opens, so each constructor reference must accept those three arguments. Whatever the
 * server writes into that buffer when opening a menu has to be read back in the same order by the
 * matching client constructor.
 */
package com.galvadex.sporecannons.registry;

import com.galvadex.sporecannons.facility.FacilityMenu;
import com.galvadex.sporecannons.facility.MultiblockStorageMenu;
import com.galvadex.sporecannons.industry.WhiteoutAssemblyControllerMenu;
import com.galvadex.sporecannons.industry.WhiteoutIndustryMachineMenu;
import com.galvadex.sporecannons.munition.CDURefuelingStationMenu;
import com.galvadex.sporecannons.munition.CryogenicContainmentProjectorMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SporeCannonsMenus {
    /**
     * Menu ids use this literal namespace. They share paths with some item ids, which is harmless
     * because each registry has its own id space.
     */
    public static final DeferredRegister<MenuType<?>> REGISTER =
            DeferredRegister.create(Registries.MENU, "sporecannons");

    /**
     * The projector and refueling station menus match the blocks of the same names.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CryogenicContainmentProjectorMenu>> CRYOGENIC_CONTAINMENT_PROJECTOR =
            REGISTER.register("cryogenic_containment_projector", () -> IMenuTypeExtension.create(CryogenicContainmentProjectorMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<CDURefuelingStationMenu>> CDU_REFUELING_STATION =
            REGISTER.register("cdu_refueling_station", () -> IMenuTypeExtension.create(CDURefuelingStationMenu::new));
    /**
     * FacilityMenu and MultiblockStorageMenu come from the facility package, and the last two
     * menus come from the industry package. Each constructor reference is bound here and nowhere
     * else.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<FacilityMenu>> FACILITY_FURNITURE =
            REGISTER.register("facility_furniture", () -> IMenuTypeExtension.create(FacilityMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<MultiblockStorageMenu>> MULTIBLOCK_STORAGE =
            REGISTER.register("multiblock_storage", () -> IMenuTypeExtension.create(MultiblockStorageMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<WhiteoutIndustryMachineMenu>> WHITEOUT_INDUSTRY_MACHINE =
            REGISTER.register("whiteout_industry_machine", () -> IMenuTypeExtension.create(WhiteoutIndustryMachineMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<WhiteoutAssemblyControllerMenu>> WHITEOUT_ASSEMBLY_CONTROLLER =
            REGISTER.register("whiteout_assembly_controller", () -> IMenuTypeExtension.create(WhiteoutAssemblyControllerMenu::new));

    private SporeCannonsMenus() {
    }
}
