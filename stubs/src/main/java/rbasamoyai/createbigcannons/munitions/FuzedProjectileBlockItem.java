// Stand-in for Create Big Cannons' FuzedProjectileBlockItem: plain replacement, see README.
package rbasamoyai.createbigcannons.munitions;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;

import rbasamoyai.createbigcannons.index.CBCDataComponents;
import rbasamoyai.createbigcannons.munitions.fuzes.FuzeItem;

/**
 * The item of a fuzed shell block. A fuze it carries (CBCDataComponents.FUZE) is named in the
 * tooltip, followed by the fuze's own lines.
 */
public class FuzedProjectileBlockItem extends BlockItem {
    public FuzedProjectileBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        ItemStack fuze = stack.getOrDefault(CBCDataComponents.FUZE, ItemContainerContents.EMPTY).copyOne();
        if (fuze.isEmpty()) {
            return;
        }
        tooltip.add(Component.translatable("tooltip.createbigcannons.fuze", fuze.getHoverName()).withStyle(ChatFormatting.GRAY));
        if (fuze.getItem() instanceof FuzeItem fuzeItem) {
            fuzeItem.addExtraInfo(tooltip, Screen.hasShiftDown(), fuze);
        }
    }
}
