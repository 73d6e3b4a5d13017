/*
 * Registers all of the mod's items: tiered freeze shells and CDU cores, CDU components,
 * ammunition, fuzes, tools, lore documents, memory cards, coolant cartridges, and block items for
 * machines and facility blocks. Block-backed items call get on their block only inside the
 * supplier, so the block is resolved during item registration, which runs after block
 * registration. The static block runs in a fixed order. Each map is created before anything writes
 * to it, and the single-tier alias is read only after its map is filled. Small helpers build the
 * repeated item shapes, and one helper writes into a shared map.
 */
package com.galvadex.sporecannons.registry;

import com.galvadex.sporecannons.munition.CDUComponentItem;
import com.galvadex.sporecannons.munition.CDUCoolantCartridgeItem;
import com.galvadex.sporecannons.munition.CDUFieldScannerItem;
import com.galvadex.sporecannons.munition.CryogelResearchLogItem;
import com.galvadex.sporecannons.munition.CryogenicAPRoundItem;
import com.galvadex.sporecannons.munition.CryogenicFlakRoundItem;
import com.galvadex.sporecannons.munition.CryogenicMachineGunRoundItem;
import com.galvadex.sporecannons.munition.CryogenicMicrocellItem;
import com.galvadex.sporecannons.munition.CryogenicMineFuzeItem;
import com.galvadex.sporecannons.munition.CryogenicSensorFuzeItem;
import com.galvadex.sporecannons.munition.FreezeShellItem;
import com.galvadex.sporecannons.munition.FreezeShellTier;
import com.galvadex.sporecannons.munition.RegionalStationDocumentItem;
import com.galvadex.sporecannons.munition.WhiteoutFieldManualItem;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import rbasamoyai.createbigcannons.munitions.FuzedProjectileBlockItem;

public final class SporeCannonsItems {
    /**
     * DeferredRegister.Items gives register calls that return DeferredItem handles. The namespace
     * is passed as a literal and must match the other registers.
     */
    public static final DeferredRegister.Items REGISTER = DeferredRegister.createItems("sporecannons");

    /**
     * The entries are typed as FuzedProjectileBlockItem, but each one is created as a
     * FreezeShellItem, so callers see only the base type.
     */
    public static final Map<FreezeShellTier, DeferredItem<FuzedProjectileBlockItem>> FREEZE_SHELLS = new EnumMap<>(FreezeShellTier.class);
    public static final DeferredItem<FuzedProjectileBlockItem> FREEZE_SHELL;
    public static final DeferredItem<CryogenicMicrocellItem> CRYOGENIC_MICROCELL;

    public static final DeferredItem<CDUComponentItem> STABILIZED_CRYOGEL;
    public static final DeferredItem<CDUComponentItem> THERMAL_LINING;
    public static final DeferredItem<CDUComponentItem> PRESSURE_REGULATOR;
    public static final DeferredItem<CDUComponentItem> COMMUNICATION_MODULE;
    /**
     * Holds one core item per tier. It is assigned in the static block instead of at its
     * declaration, unlike FREEZE_SHELLS.
     */
    public static final Map<FreezeShellTier, DeferredItem<CDUComponentItem>> CDU_CORES;
    public static final DeferredItem<CDUComponentItem> INCOMPLETE_CDU_ASSEMBLY;
    public static final DeferredItem<CryogenicMachineGunRoundItem> CRYOGENIC_MACHINE_GUN_ROUND;
    public static final DeferredItem<CryogenicAPRoundItem> CRYOGENIC_AP_AUTOCANNON_ROUND;
    public static final DeferredItem<CryogenicFlakRoundItem> CRYOGENIC_FLAK_AUTOCANNON_ROUND;
    public static final DeferredItem<CDUFieldScannerItem> CDU_FIELD_SCANNER;
    public static final DeferredItem<CryogenicSensorFuzeItem> CRYOGENIC_SENSOR_FUZE;
    public static final DeferredItem<CryogenicMineFuzeItem> CRYOGENIC_MINE_FUZE;
    public static final DeferredItem<WhiteoutFieldManualItem> WHITEOUT_FIELD_MANUAL;
    public static final DeferredItem<CryogelResearchLogItem> CRYOGEL_RESEARCH_LOG;
    /**
     * A LinkedHashMap keeps insertion order, so iteration follows the order of the
     * regionalDocument calls, from routing order through to final status.
     */
    public static final Map<String, DeferredItem<RegionalStationDocumentItem>> REGIONAL_STATION_DOCUMENTS;
    public static final DeferredItem<Item> MEMORY_CARD_LOGISTICS;
    public static final DeferredItem<Item> MEMORY_CARD_CONTAINMENT;
    public static final DeferredItem<Item> MEMORY_CARD_PERSONNEL;
    public static final DeferredItem<Item> MEMORY_CARD_INCIDENT;
    public static final DeferredItem<Item> MEMORY_CARD_DIRECTIVE;
    public static final DeferredItem<CDUComponentItem> DEPLETED_CDU_COOLANT_CARTRIDGE;
    public static final DeferredItem<CDUCoolantCartridgeItem> CHARGED_CDU_COOLANT_CARTRIDGE;
    public static final DeferredItem<BlockItem> CDU_REFUELING_STATION;
    public static final DeferredItem<BlockItem> CRYOGENIC_CONTAINMENT_PROJECTOR;
    public static final DeferredItem<BlockItem> BIOMASS_CULTIVATOR;
    public static final DeferredItem<BlockItem> CRYOGENIC_BIOMASS_PROCESSOR;
    public static final DeferredItem<BlockItem> PROJECTOR_SERVICE_CONTROLLER;
    public static final DeferredItem<BlockItem> REFUELLING_SERVICE_CONTROLLER;
    /**
     * Keyed by the same ids as WhiteoutFacilityBlocks.ALL, in that map's iteration order.
     */
    public static final Map<String, DeferredItem<BlockItem>> WHITEOUT_FACILITY_ITEMS;

    static {
        for (FreezeShellTier tier : FreezeShellTier.values()) {
            // The block for each tier is looked up inside the supplier, so it must already be
            // registered under SporeCannonsBlocks by then. The item path equals tier.id(), the
            // same path the shell entity type uses.
            FREEZE_SHELLS.put(tier, REGISTER.register(tier.id(), () -> new FreezeShellItem(SporeCannonsBlocks.FREEZE_SHELLS.get(tier).get(), new Item.Properties())));
        }
        // This is read after the loop, because before it the map is empty and would yield null.
        FREEZE_SHELL = FREEZE_SHELLS.get(FreezeShellTier.I);
        CRYOGENIC_MICROCELL = REGISTER.register("cryogenic_microcell", () -> new CryogenicMicrocellItem(new Item.Properties()));
        STABILIZED_CRYOGEL = REGISTER.register("stabilized_cryogel", () -> new CDUComponentItem(new Item.Properties(), "stabilized_cryogel"));
        THERMAL_LINING = REGISTER.register("thermal_lining", () -> new CDUComponentItem(new Item.Properties(), "thermal_lining"));
        PRESSURE_REGULATOR = REGISTER.register("pressure_regulator", () -> new CDUComponentItem(new Item.Properties(), "pressure_regulator"));
        // Items without a stacksTo call keep the default stack size of 64. This one caps stacks at
        // 16.
        COMMUNICATION_MODULE = REGISTER.register("communication_module", () -> new CDUComponentItem(new Item.Properties().stacksTo(16), "communication_module"));
        CDU_CORES = new EnumMap<>(FreezeShellTier.class);
        for (FreezeShellTier tier : FreezeShellTier.values()) {
            // Locale.ROOT keeps the lowercasing independent of the system locale, so a Turkish
            // locale cannot turn "I" into a dotless i. For tier I, the path becomes "cdu_core_i".
            String id = "cdu_core_" + tier.name().toLowerCase(Locale.ROOT);
            // Every tier passes the same "cdu_core" string, so only the registry id tells the core
            // items apart.
            CDU_CORES.put(tier, REGISTER.register(id, () -> new CDUComponentItem(new Item.Properties().stacksTo(16), "cdu_core")));
        }
        // The assembly stacks to 1, so each one occupies its own slot.
        INCOMPLETE_CDU_ASSEMBLY = REGISTER.register("incomplete_cdu_assembly", () -> new CDUComponentItem(new Item.Properties().stacksTo(1), "incomplete_cdu_assembly"));
        CRYOGENIC_MACHINE_GUN_ROUND = REGISTER.register("cryogenic_machine_gun_round", () -> new CryogenicMachineGunRoundItem(new Item.Properties()));
        CRYOGENIC_AP_AUTOCANNON_ROUND = REGISTER.register("cryogenic_ap_autocannon_round", () -> new CryogenicAPRoundItem(new Item.Properties()));
        CRYOGENIC_FLAK_AUTOCANNON_ROUND = REGISTER.register("cryogenic_flak_autocannon_round", () -> new CryogenicFlakRoundItem(new Item.Properties()));
        CDU_FIELD_SCANNER = REGISTER.register("cdu_field_scanner", () -> new CDUFieldScannerItem(new Item.Properties().stacksTo(1)));
        CRYOGENIC_SENSOR_FUZE = REGISTER.register("cryogenic_sensor_fuze", () -> new CryogenicSensorFuzeItem(new Item.Properties().stacksTo(1)));
        CRYOGENIC_MINE_FUZE = REGISTER.register("cryogenic_mine_fuze", () -> new CryogenicMineFuzeItem(new Item.Properties().stacksTo(1)));
        WHITEOUT_FIELD_MANUAL = REGISTER.register("whiteout_field_manual", () -> new WhiteoutFieldManualItem(new Item.Properties().stacksTo(1)));
        CRYOGEL_RESEARCH_LOG = REGISTER.register("cryogel_research_log", () -> new CryogelResearchLogItem(new Item.Properties().stacksTo(1)));
        // This map must exist before the regionalDocument calls below, which put into it. If it
        // were still null, class initialisation would fail.
        REGIONAL_STATION_DOCUMENTS = new LinkedHashMap<>();
        regionalDocument("regional_station_routing_order", "routing_order");
        regionalDocument("regional_station_personnel_notice", "personnel_notice");
        regionalDocument("regional_station_logistics_manifest", "logistics_manifest");
        regionalDocument("regional_station_containment_report", "containment_report");
        regionalDocument("regional_station_final_status", "final_status");
        // Memory cards are plain Item instances that stack to 1 and have no custom behaviour here.
        MEMORY_CARD_LOGISTICS = memoryCard("memory_card_logistics");
        MEMORY_CARD_CONTAINMENT = memoryCard("memory_card_containment");
        MEMORY_CARD_PERSONNEL = memoryCard("memory_card_personnel");
        MEMORY_CARD_INCIDENT = memoryCard("memory_card_incident");
        MEMORY_CARD_DIRECTIVE = memoryCard("memory_card_directive");
        // The depleted cartridge reuses the generic component class, while the charged cartridge
        // has its own class. Both stack to 16.
        DEPLETED_CDU_COOLANT_CARTRIDGE = REGISTER.register("depleted_cdu_coolant_cartridge", () -> new CDUComponentItem(new Item.Properties().stacksTo(16), "depleted_cdu_coolant_cartridge"));
        CHARGED_CDU_COOLANT_CARTRIDGE = REGISTER.register("charged_cdu_coolant_cartridge", () -> new CDUCoolantCartridgeItem(new Item.Properties().stacksTo(16)));
        // This is equivalent to what the blockItem helper builds. The block is resolved at
        // registration time.
        CDU_REFUELING_STATION = REGISTER.register("cdu_refueling_station", () -> new BlockItem(SporeCannonsBlocks.CDU_REFUELING_STATION.get(), new Item.Properties()));
        CRYOGENIC_CONTAINMENT_PROJECTOR = REGISTER.register("cryogenic_containment_projector", () -> new BlockItem(SporeCannonsBlocks.CRYOGENIC_CONTAINMENT_PROJECTOR.get(), new Item.Properties()));
        BIOMASS_CULTIVATOR = blockItem("biomass_cultivator", SporeCannonsBlocks.BIOMASS_CULTIVATOR);
        CRYOGENIC_BIOMASS_PROCESSOR = blockItem("cryogenic_biomass_processor", SporeCannonsBlocks.CRYOGENIC_BIOMASS_PROCESSOR);
        PROJECTOR_SERVICE_CONTROLLER = blockItem("projector_service_controller", SporeCannonsBlocks.PROJECTOR_SERVICE_CONTROLLER);
        REFUELLING_SERVICE_CONTROLLER = blockItem("refuelling_service_controller", SporeCannonsBlocks.REFUELLING_SERVICE_CONTROLLER);
        WHITEOUT_FACILITY_ITEMS = new LinkedHashMap<>();
        // Each facility block gets an item with the same id. Ids listed in DOUBLE_HIGH_ITEMS
        // become DoubleHighBlockItem, which places the block together with its upper half, and all
        // others become a plain BlockItem. The contains check runs inside the supplier, during
        // registration.
        WhiteoutFacilityBlocks.ALL.forEach((id, block) -> WHITEOUT_FACILITY_ITEMS.put(
                id,
                REGISTER.register(id, () -> WhiteoutFacilityBlocks.DOUBLE_HIGH_ITEMS.contains(id)
                        ? new DoubleHighBlockItem(block.get(), new Item.Properties())
                        : new BlockItem(block.get(), new Item.Properties()))));
    }

    /**
     * Registers an Item that stacks to 1 under the given id and returns its handle.
     */
    private static DeferredItem<Item> memoryCard(String id) {
        return REGISTER.register(id, () -> new Item(new Item.Properties().stacksTo(1)));
    }

    /**
     * Stores the handle in REGIONAL_STATION_DOCUMENTS, keyed by registry id, so it needs that map
     * to be created first. The record id and the value 2 are passed unchanged to each document
     * item.
     */
    private static void regionalDocument(String id, String recordId) {
        REGIONAL_STATION_DOCUMENTS.put(id, REGISTER.register(id, () -> new RegionalStationDocumentItem(new Item.Properties().stacksTo(1), recordId, 2)));
    }

    /**
     * Accepts any Block subtype and defers get into the supplier, so the block is resolved at
     * registration time.
     */
    private static DeferredItem<BlockItem> blockItem(String id, DeferredBlock<? extends Block> block) {
        return REGISTER.register(id, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    private SporeCannonsItems() {
    }
}
