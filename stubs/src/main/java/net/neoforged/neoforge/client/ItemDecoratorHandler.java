// Stand-in for NeoForge's ItemDecoratorHandler: plain replacement, see README.
package net.neoforged.neoforge.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The decorators registered for one item, run in registration order. */
public final class ItemDecoratorHandler {
    private static final Map<Item, List<IItemDecorator>> DECORATORS = new HashMap<>();
    private static final ItemDecoratorHandler EMPTY = new ItemDecoratorHandler(List.of());
    private final List<IItemDecorator> itemDecorators;

    private ItemDecoratorHandler(List<IItemDecorator> itemDecorators) {
        this.itemDecorators = itemDecorators;
    }

    /** Stand-in: where RegisterItemDecorationsEvent puts what it is given. */
    public static void register(Item item, IItemDecorator decorator) {
        DECORATORS.computeIfAbsent(item, key -> new ArrayList<>()).add(decorator);
    }

    public static ItemDecoratorHandler of(ItemStack stack) {
        List<IItemDecorator> decorators = DECORATORS.get(stack.getItem());
        return decorators == null ? EMPTY : new ItemDecoratorHandler(List.copyOf(decorators));
    }

    public void render(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        for (IItemDecorator decorator : itemDecorators) {
            // The boolean each decorator returns is dropped here, while NeoForge resets the render
            // state after any decorator that returns true.
            decorator.render(guiGraphics, font, stack, xOffset, yOffset);
        }
    }
}
