// Stand-in for JEI's runtime: runs a plugin's registrations and keeps what it registers.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

public final class StandInJei implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    public record Info(List<ItemStack> stacks, List<Component> lines) {
    }

    /** One laid-out slot: its role, position, the item stacks it shows and the fluid amount. */
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks, Fluid fluid, long fluidAmount) {
    }

    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<Info> infos = new ArrayList<>();

    public static StandInJei load(IModPlugin plugin) {
        StandInJei jei = new StandInJei();
        // Runs only these three hooks, in JEI's order, categories before recipes and catalysts;
        // JEI also calls other plugin hooks.
        plugin.registerCategories(jei);
        plugin.registerRecipes(jei);
        plugin.registerRecipeCatalysts(jei);
        return jei;
    }

    /** Lays one recipe out through its category, as JEI does when the recipe is shown. */
    @SuppressWarnings("unchecked")
    public <T> List<Slot> layout(RecipeType<T> type, T recipe) {
        List<Slot> slots = new ArrayList<>();
        // Each addSlot appends a Slot record, so slots keep the order the category adds them.
        IRecipeLayoutBuilder builder = (role, x, y) -> new SlotBuilder(slots, role, x, y);
        ((IRecipeCategory<T>) categories.get(type)).setRecipe(builder, recipe, IFocusGroup.EMPTY);
        return slots;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) categories.put(category.getRecipeType(), category);
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addItemStackInfo(ItemStack stack, Component... descriptionComponents) {
        addItemStackInfo(List.of(stack), descriptionComponents);
    }

    @Override
    public void addItemStackInfo(List<ItemStack> stacks, Component... descriptionComponents) {
        infos.add(new Info(List.copyOf(stacks), Arrays.asList(descriptionComponents)));
    }

    @Override
    public void addRecipeCatalysts(RecipeType<?> recipeType, ItemLike... ingredients) {
        List<ItemStack> list = catalysts.computeIfAbsent(recipeType, type -> new ArrayList<>());
        for (ItemLike ingredient : ingredients) list.add(new ItemStack(ingredient));
    }

    @Override
    public IDrawable createDrawableItemLike(ItemLike itemLike) {
        // Blank fixed-size drawables replace JEI's item and arrow drawables; nothing is drawn.
        return new Blank(16, 16);
    }

    @Override
    public IDrawable getRecipeArrow() {
        return new Blank(24, 17);
    }

    private record Blank(int getWidth, int getHeight) implements IDrawable {
    }

    private static final class SlotBuilder implements IRecipeSlotBuilder {
        private final List<Slot> slots;
        private final int index;

        private SlotBuilder(List<Slot> slots, RecipeIngredientRole role, int x, int y) {
            this.slots = slots;
            this.index = slots.size();
            slots.add(new Slot(role, x, y, new ArrayList<>(), null, 0));
        }

        private Slot slot() {
            return slots.get(index);
        }

        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOutputSlotBackground() {
            return this;
        }

        @Override
        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            slot().stacks().addAll(Arrays.asList(ingredient.getItems()));
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            slot().stacks().add(stack);
            return this;
        }

        /**
         * Slot backgrounds and fluid renderer settings are ignored here, whereas JEI uses them to
         * draw the slot.
         */
        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            return this;
        }

        @Override
        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
            Slot old = slot();
            // Slot is a record, so the fluid is set by replacing the slot at its index, keeping
            // its stacks.
            slots.set(index, new Slot(old.role(), old.x(), old.y(), old.stacks(), fluid, amount));
            return this;
        }
    }
}
