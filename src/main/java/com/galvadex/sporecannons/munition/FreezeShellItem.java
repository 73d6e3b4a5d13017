/*
 * Builds the hover tooltip for freeze shell items. The inherited fuzed projectile lines come
 * first, followed by lines chosen by the tier of the item's block: tier-keyed lore, shared effect
 * and hazard notes, stats and speed filled from tier values, a staging note, and the fuze note.
 * Holding shift adds the expanded protocol and tier record lines.
 */
package com.galvadex.sporecannons.munition;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

import rbasamoyai.createbigcannons.munitions.FuzedProjectileBlockItem;

public final class FreezeShellItem extends FuzedProjectileBlockItem {
    public FreezeShellItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The tier comes from the placed block, so each tier's item shows its own keys and
        // numbers.
        FreezeShellTier tier = FreezeShellTier.fromBlock(this.getBlock());
        tooltip.add(Component.translatable("tooltip.sporecannons." + tier.id() + ".lore").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.sporecannons.freeze_shell.effect").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.sporecannons.freeze_shell.hazard").withStyle(ChatFormatting.RED));
        // Argument order must match the placeholders in the stats translation; damage is rounded,
        // so 7.5 shows as 8.
        tooltip.add(Component.translatable("tooltip.sporecannons.freeze_shell.stats",
                tier.entityRadius(),
                tier.blockRadius(),
                Math.round(tier.damage()),
                tier.roman()
        ).withStyle(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.translatable("tooltip.sporecannons.freeze_shell.speed",
                tier.addedChargePower()
        ).withStyle(ChatFormatting.BLUE));
        if (tier != FreezeShellTier.I) {
            tooltip.add(Component.translatable("tooltip.sporecannons.freeze_shell.staged").withStyle(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(Component.translatable("tooltip.sporecannons.freeze_shell.fuze").withStyle(ChatFormatting.GRAY));
        // Without shift, a hint line stands in for the expanded lines.
        if (Screen.hasShiftDown()) {
            tooltip.add(Component.translatable("tooltip.sporecannons.protocol.cdu_expanded").withStyle(ChatFormatting.DARK_AQUA));
            tooltip.add(Component.translatable("tooltip.sporecannons." + tier.id() + ".record").withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.sporecannons.protocol.hold_shift").withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
