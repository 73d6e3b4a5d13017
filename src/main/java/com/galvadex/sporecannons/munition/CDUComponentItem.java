/*
 * Item whose tooltip is built from its id. It shows the translation key
 * "tooltip.sporecannons.<id>" in aqua, then the same key with ".lore" in dark gray. Subclasses
 * call super first so these two lines come ahead of their own.
 */
package com.galvadex.sporecannons.munition;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class CDUComponentItem extends Item {
    private final String translationKey;

    public CDUComponentItem(Properties properties, String id) {
        super(properties);
        this.translationKey = "tooltip.sporecannons." + id;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable(translationKey).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable(translationKey + ".lore").withStyle(ChatFormatting.DARK_GRAY));
    }
}
