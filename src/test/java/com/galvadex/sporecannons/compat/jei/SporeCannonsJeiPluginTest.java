/*
 * Checks what the JEI plugin registers once the launcher boots. It expects three recipe categories
 * in a fixed order, three info pages, and slot layouts and catalysts built from config values and
 * item tags. StandInJei keeps the registrations in maps keyed by RecipeType. Its layout() lays out
 * one recipe and returns its slots, which the test reads by position. The type helper finds a
 * category by its sporecannons path.
 */
package com.galvadex.sporecannons.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.registry.SporeCannonsBlocks;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.library.StandInJei;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** JEI, as the launcher hands it the plugin: categories, display recipes, info pages, catalysts. */
class SporeCannonsJeiPluginTest {
    @Test
    @SuppressWarnings("unchecked")
    void showsThreeCategoriesWithConfigAndTagDrivenRecipes() {
        StandInLauncher.boot();
        StandInJei jei = StandInLauncher.jei();
        // List equality also compares order, so the categories map must keep the order in which
        // categories were registered.
        assertEquals(List.of("sporecannons:biomass_cultivation", "sporecannons:cryogenic_processing",
                        "sporecannons:cartridge_refuelling"),
                jei.categories.keySet().stream().map(type -> type.getUid().toString()).toList());
        assertEquals(3, jei.infos.size());

        // The categories map holds RecipeType<?>, so the type is cast to RecipeType<Object> so
        // that layout and the recipes map can take it.
        RecipeType<Object> cultivation = (RecipeType<Object>) type(jei, "biomass_cultivation");
        List<StandInJei.Slot> slots = jei.layout(cultivation, jei.recipes.get(cultivation).get(0));
        // The culture is a catalyst drawn from the item tag, the nutrient an input, water from the config.
        assertEquals(RecipeIngredientRole.CATALYST, slots.get(0).role());
        assertTrue(slots.get(0).stacks().stream().anyMatch(stack -> stack.getItem().toString().contains("biomass")));
        // Slot 2 is the water slot. Its amount must track CULTIVATOR_WATER_PER_CYCLE, so changing
        // the config changes the displayed recipe.
        assertEquals(FreezeConfig.CULTIVATOR_WATER_PER_CYCLE.get(), (int) slots.get(2).fluidAmount());

        RecipeType<Object> processing = (RecipeType<Object>) type(jei, "cryogenic_processing");
        List<Object> recipes = jei.recipes.get(processing);
        // Three processing recipes, read by index: index 1 is the blue-ice recipe and index 2 the
        // one whose slot 3 holds snowballs.
        assertEquals(3, recipes.size());
        // Blue ice has no primary slot: the cartridge moves left to x 20.
        assertEquals(20, jei.layout(processing, recipes.get(1)).get(0).x());
        StandInJei.Slot snow = jei.layout(processing, recipes.get(2)).get(3);
        assertEquals(Items.SNOWBALL, snow.stacks().get(0).getItem());
        // The snowball count shown must equal PROCESSOR_SNOW_OUTPUT, so it follows the config
        // rather than a fixed number.
        assertEquals(FreezeConfig.PROCESSOR_SNOW_OUTPUT.get(), snow.stacks().get(0).getCount());

        // Catalysts are compared as an ordered list: the refueling station first, then the
        // refuelling service controller.
        assertEquals(List.of(SporeCannonsBlocks.CDU_REFUELING_STATION.get().asItem(),
                        SporeCannonsBlocks.REFUELLING_SERVICE_CONTROLLER.get().asItem()),
                jei.catalysts.get(type(jei, "cartridge_refuelling")).stream().map(stack -> stack.getItem()).toList());
    }

    /**
     * Builds sporecannons:path and returns the first category key with that id. orElseThrow fails
     * the test with NoSuchElementException when no such category was registered.
     */
    private static RecipeType<?> type(StandInJei jei, String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("sporecannons", path);
        return jei.categories.keySet().stream().filter(type -> type.getUid().equals(id)).findFirst().orElseThrow();
    }
}
