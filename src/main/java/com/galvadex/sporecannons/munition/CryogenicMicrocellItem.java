package com.galvadex.sporecannons.munition;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Crafting ingredient for the cryogenic rounds. It has no behaviour of its own beyond its
 * tooltip line.
 */
public final class CryogenicMicrocellItem extends Item {
    public CryogenicMicrocellItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.sporecannons.cryogenic_microcell")
                .withStyle(ChatFormatting.AQUA));
    }
}
