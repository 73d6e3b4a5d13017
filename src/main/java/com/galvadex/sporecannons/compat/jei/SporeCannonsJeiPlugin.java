/*
 * Adds three JEI recipe categories (biomass cultivation, cryogenic processing and cartridge
 * refuelling), fills them with hand-built WhiteoutProcess records, adds info pages for the coolant
 * cartridges, ice canister and cryogel, and registers the machine blocks as catalysts. Each record
 * carries everything its category needs. ProcessCategory.setRecipe turns a record into an optional
 * primary slot, a secondary input, an optional water slot and an output slot. draw then adds an
 * arrow and a one-line translated note built from the charge, full cycles, water and output count.
 * Config values are read when registerRecipes runs and are stored in the records.
 */
package com.galvadex.sporecannons.compat.jei;

import com.Harbinger.Spore.core.Sblocks;
import com.Harbinger.Spore.core.Sitems;
import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.industry.WhiteoutIndustryMachineBlockEntity;
import com.galvadex.sporecannons.munition.CDUCoolantCartridgeItem;
import com.galvadex.sporecannons.munition.CDURefuelingStationBlockEntity;
import com.galvadex.sporecannons.registry.SporeCannonsBlocks;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluids;

@JeiPlugin
public final class SporeCannonsJeiPlugin implements IModPlugin {
    /**
     * Each type object must be the same one passed to the category, the recipe list and the
     * catalysts, or JEI cannot link them.
     */
    private static final RecipeType<WhiteoutProcess> CULTIVATION =
            RecipeType.create("sporecannons", "biomass_cultivation", WhiteoutProcess.class);
    private static final RecipeType<WhiteoutProcess> CRYOGENIC_PROCESSING =
            RecipeType.create("sporecannons", "cryogenic_processing", WhiteoutProcess.class);
    private static final RecipeType<WhiteoutProcess> CARTRIDGE_REFUELLING =
            RecipeType.create("sporecannons", "cartridge_refuelling", WhiteoutProcess.class);

    @Override
    public ResourceLocation getPluginUid() { return SporeCannons.id("jei"); }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        // The second argument becomes the title key suffix, jei.sporecannons.category.<suffix>,
        // and the block becomes the category icon.
        registration.addRecipeCategories(
                new ProcessCategory(CULTIVATION, "biomass_cultivation", SporeCannonsBlocks.BIOMASS_CULTIVATOR.get(), gui),
                new ProcessCategory(CRYOGENIC_PROCESSING, "cryogenic_processing", SporeCannonsBlocks.CRYOGENIC_BIOMASS_PROCESSOR.get(), gui),
                new ProcessCategory(CARTRIDGE_REFUELLING, "cartridge_refuelling", SporeCannonsBlocks.CDU_REFUELING_STATION.get(), gui)
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The biomass tag is both the catalyst slot (primaryCatalyst true) and the output, the
        // nutrients are the consumed input, and charge 0 makes draw report zero full cycles.
        registration.addRecipes(CULTIVATION, List.of(new WhiteoutProcess(
                SporeCannons.id("biomass_cultivation"),
                Ingredient.of(WhiteoutIndustryMachineBlockEntity.CULTIVABLE_BIOMASS), true, true,
                Ingredient.of(WhiteoutIndustryMachineBlockEntity.CULTIVATOR_NUTRIENTS),
                FreezeConfig.CULTIVATOR_WATER_PER_CYCLE.get(),
                Ingredient.of(WhiteoutIndustryMachineBlockEntity.CULTIVABLE_BIOMASS), 1, 0, "cultivation"
        )));
        // The blue-ice record has hasPrimary false, so setRecipe shifts its cartridge and water
        // slots 15 pixels left. The snow record takes its output count from config, and a count
        // above 1 goes through the stack-copy branch in setRecipe.
        registration.addRecipes(CRYOGENIC_PROCESSING, List.of(
                new WhiteoutProcess(SporeCannons.id("freezerburned_biomass"),
                        Ingredient.of(WhiteoutIndustryMachineBlockEntity.CRYOGENIC_PROCESSABLE_BIOMASS), true, false,
                        Ingredient.of(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()), 0,
                        Ingredient.of(Sblocks.FROST_BURNED_BIOMASS.get()), 1,
                        FreezeConfig.PROCESSOR_BIOMASS_COOLANT.get(), "biomass"),
                new WhiteoutProcess(SporeCannons.id("deep_freezing_blue_ice"),
                        Ingredient.EMPTY, false, false,
                        Ingredient.of(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()),
                        FreezeConfig.PROCESSOR_BLUE_ICE_WATER.get(), Ingredient.of(Items.BLUE_ICE), 1,
                        FreezeConfig.PROCESSOR_BLUE_ICE_COOLANT.get(), "deep_freezing"),
                new WhiteoutProcess(SporeCannons.id("snow_production"),
                        Ingredient.of(Items.SNOWBALL), true, true,
                        Ingredient.of(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()),
                        FreezeConfig.PROCESSOR_SNOW_WATER.get(), Ingredient.of(Items.SNOWBALL),
                        FreezeConfig.PROCESSOR_SNOW_OUTPUT.get(),
                        FreezeConfig.PROCESSOR_SNOW_COOLANT.get(), "snow")
        ));
        // The depleted cartridge is an ordinary input here (primaryCatalyst false), the cryogel is
        // the secondary, and the water amount is the station's fixed per-cartridge constant.
        registration.addRecipes(CARTRIDGE_REFUELLING, List.of(new WhiteoutProcess(
                SporeCannons.id("charged_cdu_coolant_cartridge"),
                Ingredient.of(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()), true, false,
                Ingredient.of(SporeCannonsItems.STABILIZED_CRYOGEL.get()), CDURefuelingStationBlockEntity.WATER_PER_CARTRIDGE,
                Ingredient.of(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()), 1, 0, "cartridge"
        )));
        // A single info page is shared by both cartridge states.
        registration.addItemStackInfo(List.of(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.toStack(),
                SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.toStack()),
                Component.translatable("jei.sporecannons.info.coolant_cartridge"));
        registration.addItemStackInfo(Sitems.ICE_CANISTER.toStack(),
                Component.translatable("jei.sporecannons.info.ice_canister"));
        registration.addItemStackInfo(SporeCannonsItems.STABILIZED_CRYOGEL.toStack(),
                Component.translatable("jei.sporecannons.info.stabilized_cryogel"));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Refuelling lists two catalysts, so its recipes are reachable from either block.
        registration.addRecipeCatalysts(CULTIVATION, SporeCannonsBlocks.BIOMASS_CULTIVATOR.get());
        registration.addRecipeCatalysts(CRYOGENIC_PROCESSING,
                SporeCannonsBlocks.CRYOGENIC_BIOMASS_PROCESSOR.get());
        registration.addRecipeCatalysts(CARTRIDGE_REFUELLING,
                SporeCannonsBlocks.CDU_REFUELING_STATION.get(),
                SporeCannonsBlocks.REFUELLING_SERVICE_CONTROLLER.get());
    }

    /**
     * Read by setRecipe and draw: hasPrimary gates the first slot, primaryCatalyst picks its role,
     * water 0 omits the water slot, outputCount above 1 forces an explicit stack, and charge
     * drives the full-cycles figure.
     */
    private record WhiteoutProcess(
            ResourceLocation id, Ingredient primary, boolean hasPrimary, boolean primaryCatalyst,
            Ingredient secondary, int water, Ingredient output, int outputCount,
            int charge, String note
    ) {}

    private static final class ProcessCategory implements IRecipeCategory<WhiteoutProcess> {
        private final RecipeType<WhiteoutProcess> type;
        private final Component title;
        private final IDrawable icon;
        private final IDrawable arrow;

        /**
         * Builds the translated title, item icon and arrow drawable once per category rather than
         * on each frame.
         */
        private ProcessCategory(
                RecipeType<WhiteoutProcess> type, String titleKey, ItemLike iconItem, IGuiHelper gui
        ) {
            this.type = type;
            this.title = Component.translatable("jei.sporecannons.category." + titleKey);
            this.icon = gui.createDrawableItemLike(iconItem);
            this.arrow = gui.getRecipeArrow();
        }

        @Override public RecipeType<WhiteoutProcess> getRecipeType() { return type; }
        @Override public Component getTitle() { return title; }
        @Override public IDrawable getIcon() { return icon; }
        /**
         * A 146-pixel width fits the output slot at x 122 and the 140-pixel note starting at x 3.
         */
        @Override public int getWidth() { return 146; }
        @Override public int getHeight() { return 62; }

        @Override
        public void setRecipe(IRecipeLayoutBuilder builder, WhiteoutProcess recipe, IFocusGroup focuses) {
            // With a primary slot, the inputs sit at x 5, 35 and 65; without one, the secondary
            // and water slots move to 20 and 50. The arrow is at 91 and the output at 122.
            if (recipe.hasPrimary()) {
                builder.addSlot(
                        recipe.primaryCatalyst() ? RecipeIngredientRole.CATALYST : RecipeIngredientRole.INPUT, 5, 20
                ).setStandardSlotBackground().addIngredients(recipe.primary());
            }
            builder.addInputSlot(recipe.hasPrimary() ? 35 : 20, 20)
                    .setStandardSlotBackground().addIngredients(recipe.secondary());
            if (recipe.water() > 0) {
                // The water amount is shown in a 16-by-16 gauge scaled to a capacity of 4,000.
                builder.addInputSlot(recipe.hasPrimary() ? 65 : 50, 20)
                        .setStandardSlotBackground().setFluidRenderer(4_000L, true, 16, 16)
                        .addFluidStack(Fluids.WATER, recipe.water());
            }
            IRecipeSlotBuilder output = builder.addOutputSlot(122, 20).setOutputSlotBackground();
            if (recipe.outputCount() > 1) {
                // Assumes the output ingredient has at least one item; it copies the first one, so
                // setting the count leaves the ingredient's own stack unchanged.
                ItemStack stack = recipe.output().getItems()[0].copy();
                stack.setCount(recipe.outputCount());
                output.addItemStack(stack);
            } else output.addIngredients(recipe.output());
        }

        @Override
        public void draw(
                WhiteoutProcess recipe, IRecipeSlotsView slots, GuiGraphics graphics,
                double mouseX, double mouseY
        ) {
            arrow.draw(graphics, 91, 20);
            // Counts how many runs a full cartridge covers, e.g. 1000 units at a charge of 50
            // would give 20. A charge of 0 or less yields 0 and avoids dividing by zero.
            int fullCycles = recipe.charge() <= 0 ? 0
                    : CDUCoolantCartridgeItem.MAX_COOLANT_UNITS / recipe.charge();
            Component note = Component.translatable(
                    "jei.sporecannons.process." + recipe.note(), recipe.charge(),
                    fullCycles, recipe.water(), recipe.outputCount()
            );
            // Truncates the note to 140 pixels so that, drawn at x 3, it stays inside the
            // 146-pixel category.
            String fitted = Minecraft.getInstance().font
                    .plainSubstrByWidth(note.getString(), 140);
            graphics.drawString(
                    Minecraft.getInstance().font,
                    fitted, 3, 49, 0xFF8BDDE8, false
            );
        }

        @Override
        public ResourceLocation getRegistryName(WhiteoutProcess recipe) {
            return recipe.id();
        }
    }
}
