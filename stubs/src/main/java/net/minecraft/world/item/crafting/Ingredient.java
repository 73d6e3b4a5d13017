// Stand-in for Minecraft's Ingredient: plain replacement, see README.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** A recipe input: any of some items, or every item of a tag. */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);
    private final List<Item> items;
    @Nullable
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, @Nullable TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemLike::asItem).map(ItemStack::new));
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        List<Item> items = stacks.filter(stack -> !stack.isEmpty()).map(ItemStack::getItem).toList();
        return items.isEmpty() ? EMPTY : new Ingredient(items, null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    /** One stack per matching item; for a tag, the registered items in it, in registry order. */
    public ItemStack[] getItems() {
        List<ItemStack> stacks = new ArrayList<>();
        if (tag != null) {
            for (Item item : BuiltInRegistries.ITEM) {
                if (item.builtInRegistryHolder().is(tag)) stacks.add(new ItemStack(item));
            }
        } else {
            items.forEach(item -> stacks.add(new ItemStack(item)));
        }
        return stacks.toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        // A null stack counts as a match for EMPTY in this stub; the game's Ingredient returns
        // false for a null stack.
        if (stack == null || stack.isEmpty()) return this == EMPTY;
        return tag != null ? stack.is(tag) : items.contains(stack.getItem());
    }
}
