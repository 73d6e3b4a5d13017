/*
 * Builds the mod's cryogenic arsenal creative tab and the loaded autocannon cartridge stacks it
 * shows. The tab takes its own background, scroller sprite and colours, and is placed after the
 * main Create Big Cannons tab. Its item list is built in a fixed order: materials, then cores and
 * shells by tier, tools and documents, machines, munitions, facility blocks, and finally an
 * enchanted book.
 */
package com.galvadex.sporecannons.registry;

import com.galvadex.sporecannons.munition.FreezeShellTier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import rbasamoyai.createbigcannons.ModGroup;
import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonCartridgeItem;

public final class SporeCannonsCreativeModeTabs {
    /**
     * The key of the Create Big Cannons main tab, used below so this tab sorts after it.
     */
    private static final ResourceLocation CBC_TAB = ModGroup.MAIN_TAB_KEY.location();
    /**
     * The background is given as a full texture path including the png extension.
     */
    private static final ResourceLocation ARSENAL_BACKGROUND = ResourceLocation.fromNamespaceAndPath(
            "sporecannons",
            "textures/gui/container/creative_inventory/cryogenic_arsenal.png"
    );
    /**
     * The scroller is a GUI sprite location, so it has no textures/ prefix and no extension,
     * unlike the background.
     */
    private static final ResourceLocation ARSENAL_SCROLLER = ResourceLocation.fromNamespaceAndPath(
            "sporecannons",
            "container/creative_inventory/cryogenic_scroller"
    );

    public static final DeferredRegister<CreativeModeTab> REGISTER =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "sporecannons");

    /**
     * The icon is a supplier, so the tier VI shell item is looked up only when the tab is drawn.
     * In the slot colour the top byte 0x70 is alpha, which makes the slot highlight partly
     * transparent, while the label colour is a plain RGB value.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CRYOGENIC_ARSENAL =
            REGISTER.register("cryogenic_arsenal", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.sporecannons.cryogenic_arsenal"))
                    .icon(() -> new ItemStack(SporeCannonsItems.FREEZE_SHELLS.get(FreezeShellTier.VI).get()))
                    .backgroundTexture(ARSENAL_BACKGROUND)
                    .withScrollBarSpriteLocation(ARSENAL_SCROLLER)
                    .withLabelColor(0xDDF8FF)
                    .withSlotColor(0x7035D8ED)
                    .withTabsBefore(CBC_TAB)
                    .displayItems((parameters, output) -> {
                        output.accept(SporeCannonsItems.STABILIZED_CRYOGEL.get());
                        output.accept(SporeCannonsItems.CRYOGENIC_MICROCELL.get());
                        output.accept(SporeCannonsItems.THERMAL_LINING.get());
                        output.accept(SporeCannonsItems.PRESSURE_REGULATOR.get());
                        output.accept(SporeCannonsItems.COMMUNICATION_MODULE.get());

                        // Two separate loops keep all cores together before all shells, each group
                        // in the declared order of the tiers.
                        for (FreezeShellTier tier : FreezeShellTier.values()) {
                            output.accept(SporeCannonsItems.CDU_CORES.get(tier).get());
                        }
                        for (FreezeShellTier tier : FreezeShellTier.values()) {
                            output.accept(SporeCannonsItems.FREEZE_SHELLS.get(tier).get());
                        }

                        output.accept(SporeCannonsItems.CDU_FIELD_SCANNER.get());
                        output.accept(SporeCannonsItems.WHITEOUT_FIELD_MANUAL.get());
                        output.accept(SporeCannonsItems.CRYOGEL_RESEARCH_LOG.get());
                        SporeCannonsItems.REGIONAL_STATION_DOCUMENTS.values().forEach(document -> output.accept(document.get()));
                        output.accept(SporeCannonsItems.MEMORY_CARD_LOGISTICS.get());
                        output.accept(SporeCannonsItems.MEMORY_CARD_CONTAINMENT.get());
                        output.accept(SporeCannonsItems.MEMORY_CARD_PERSONNEL.get());
                        output.accept(SporeCannonsItems.MEMORY_CARD_INCIDENT.get());
                        output.accept(SporeCannonsItems.MEMORY_CARD_DIRECTIVE.get());
                        output.accept(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get());
                        output.accept(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get());
                        output.accept(SporeCannonsItems.CDU_REFUELING_STATION.get());
                        output.accept(SporeCannonsItems.CRYOGENIC_CONTAINMENT_PROJECTOR.get());
                        output.accept(SporeCannonsItems.BIOMASS_CULTIVATOR.get());
                        output.accept(SporeCannonsItems.CRYOGENIC_BIOMASS_PROCESSOR.get());
                        output.accept(SporeCannonsItems.PROJECTOR_SERVICE_CONTROLLER.get());
                        output.accept(SporeCannonsItems.REFUELLING_SERVICE_CONTROLLER.get());
                        output.accept(SporeCannonsItems.CRYOGENIC_SENSOR_FUZE.get());
                        output.accept(SporeCannonsItems.CRYOGENIC_MINE_FUZE.get());
                        output.accept(SporeCannonsItems.CRYOGENIC_MACHINE_GUN_ROUND.get());
                        output.accept(SporeCannonsItems.CRYOGENIC_AP_AUTOCANNON_ROUND.get());
                        // Each bare round is followed directly by a Create Big Cannons cartridge
                        // preloaded with that round.
                        output.accept(loadedAPCartridge());
                        output.accept(SporeCannonsItems.CRYOGENIC_FLAK_AUTOCANNON_ROUND.get());
                        output.accept(loadedFlakCartridge());

                        WhiteoutFacilityBlocks.ALL.values().forEach(block -> output.accept(block.get()));

                        // Both lookups throw if the enchantment registry or the insulation key is
                        // missing, which would stop this tab's contents from being built.
                        Holder.Reference<Enchantment> insulation = parameters.holders()
                                .lookupOrThrow(Registries.ENCHANTMENT)
                                .getOrThrow(SporeCannonsEnchantments.CRYOGENIC_INSULATION);
                        // The book is offered at level 4 of the insulation enchantment.
                        output.accept(EnchantedBookItem.createForEnchantment(new EnchantmentInstance(insulation, 4)));
                    })
                    .build());

    public static ItemStack loadedAPCartridge() {
        return loadedCartridge(new ItemStack(SporeCannonsItems.CRYOGENIC_AP_AUTOCANNON_ROUND.get()));
    }

    public static ItemStack loadedFlakCartridge() {
        return loadedCartridge(new ItemStack(SporeCannonsItems.CRYOGENIC_FLAK_AUTOCANNON_ROUND.get()));
    }

    /**
     * Takes a fresh cartridge stack from Create Big Cannons and writes the given projectile stack
     * into it as its loaded round. The AP and flak helpers each build their own round first.
     */
    private static ItemStack loadedCartridge(ItemStack projectile) {
        ItemStack cartridge = CBCItems.AUTOCANNON_CARTRIDGE.asStack();
        AutocannonCartridgeItem.writeProjectile(projectile, cartridge);
        return cartridge;
    }

    private SporeCannonsCreativeModeTabs() {
    }
}
