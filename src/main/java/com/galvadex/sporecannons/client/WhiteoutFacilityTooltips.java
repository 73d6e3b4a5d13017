/*
 * Adds a category line to the tooltips of this mod's facility items. On each client tooltip event
 * it resolves the item's registry id, ignores other namespaces, and maps the path to a category,
 * using CATEGORIES first and the memory_card_ prefix as a fallback. It then appends the translated
 * line "tooltip.sporecannons.facility.<category>" in aqua. Items with no category are left
 * unchanged. No bus is named in the annotation, so it listens on the game event bus rather than
 * the mod bus.
 */
package com.galvadex.sporecannons.client;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "sporecannons", value = Dist.CLIENT)
public final class WhiteoutFacilityTooltips {
    /**
     * Maps item path to category. Several paths share a category and so share one translation key,
     * for example both "grated_floor" and "ventilation_block" map to "technical_shell".
     * Map.ofEntries rejects duplicate keys when the class loads.
     */
    private static final Map<String, String> CATEGORIES = Map.ofEntries(
            Map.entry("laboratory_wall", "structural"),
            Map.entry("reinforced_wall_panel", "structural"),
            Map.entry("structural_panel", "structural"),
            Map.entry("ceiling_panel", "structural"),
            Map.entry("laboratory_floor", "structural"),
            Map.entry("technical_wall_panel", "technical_shell"),
            Map.entry("ventilation_block", "technical_shell"),
            Map.entry("grated_floor", "technical_shell"),
            Map.entry("hazard_marked_floor", "technical_shell"),
            Map.entry("laboratory_glass", "glass"),
            Map.entry("reinforced_laboratory_glass", "glass"),
            Map.entry("frosted_laboratory_glass", "glass"),
            Map.entry("laboratory_glass_frame", "glass"),
            Map.entry("glass_partition", "glass"),
            Map.entry("sample_containment_chamber", "sample_storage"),
            Map.entry("cryogenic_reservoir", "cryogel_storage"),
            Map.entry("utility_pipe", "utility"),
            Map.entry("communication_cable_block", "communication"),
            Map.entry("laboratory_workbench", "workbench"),
            Map.entry("storage_cabinet", "storage"),
            Map.entry("technical_equipment_cabinet", "technical_storage"),
            Map.entry("laboratory_terminal", "terminal"),
            Map.entry("laboratory_door", "door"),
            Map.entry("whiteout_warning_panel", "warning"),
            Map.entry("industrial_laboratory_light", "light"),
            Map.entry("whiteout_facility_sign", "sign"),
            Map.entry("biomass_cultivator", "cultivator"),
            Map.entry("cryogenic_biomass_processor", "cryogenic_processor"),
            Map.entry("projector_service_controller", "projector_controller"),
            Map.entry("refuelling_service_controller", "refuelling_controller"));

    private WhiteoutFacilityTooltips() {
    }

    @SubscribeEvent
    public static void appendDescription(ItemTooltipEvent event) {
        // Uses the item's registry key, so every stack of the same item gets the same line
        // regardless of its count or data.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        if (!id.getNamespace().equals("sporecannons")) {
            return;
        }
        // An explicit map entry wins. The prefix rule is tried only when the path has no entry.
        String category = CATEGORIES.get(id.getPath());
        // Any path such as "memory_card_x" gets the shared "memory_card" category without needing
        // its own map entry.
        if (category == null && id.getPath().startsWith("memory_card_")) {
            category = "memory_card";
        }
        // Items of this mod in neither the map nor the memory card family get no extra line.
        if (category == null) {
            return;
        }
        event.getToolTip().add(Component.translatable("tooltip.sporecannons.facility." + category)
                .withStyle(ChatFormatting.AQUA));
    }
}
