/*
 * Coolant cartridge that keeps its remaining units in the stack's custom data. A missing value
 * counts as a full charge. The durability bar and the tooltip's percentage and runtime are all
 * derived from remaining.
 */
package com.galvadex.sporecannons.munition;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

public final class CDUCoolantCartridgeItem extends CDUComponentItem {
    /**
     * With the tooltip's rate of 15 units per second, a full cartridge shows 54000 / 15 = 3600
     * seconds, written as 60:00.
     */
    public static final int MAX_COOLANT_UNITS = 54_000;
    private static final String COOLANT_UNITS = "SporeCannonsCoolantUnits";

    public CDUCoolantCartridgeItem(Properties properties) {
        super(properties, "charged_cdu_coolant_cartridge");
    }

    public static int remaining(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // With no stored key the cartridge reads as full, so a fresh stack is fully charged. A
        // stored value outside 0..54000 is clamped on read.
        return tag.contains(COOLANT_UNITS) ? Mth.clamp(tag.getInt(COOLANT_UNITS), 0, MAX_COOLANT_UNITS) : MAX_COOLANT_UNITS;
    }

    /**
     * Tells a stack that was never written apart from one storing a full charge, which remaining
     * cannot do.
     */
    public static boolean hasStoredCharge(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().contains(COOLANT_UNITS);
    }

    public static void setRemaining(ItemStack stack, int units) {
        // Values are clamped before storing; for example, -5 is stored as 0 and 60000 as 54000.
        int clamped = Mth.clamp(units, 0, MAX_COOLANT_UNITS);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(COOLANT_UNITS, clamped));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar is hidden only at full charge, so it appears after the first unit is used.
        return remaining(stack) < MAX_COOLANT_UNITS;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Scales to the 13-pixel bar. For example, 27000 units gives 6.5, which rounds to 7.
        return Math.round(13.0F * remaining(stack) / MAX_COOLANT_UNITS);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0x35_D8_ED;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        int percent = Math.round(100.0F * remaining(stack) / MAX_COOLANT_UNITS);
        // Integer division at 15 units per second. For example, 27000 units gives 1800 seconds,
        // formatted as "30:00"; 14 units gives 0 seconds.
        int secondsAt32Rpm = remaining(stack) / 15;
        String runtime = String.format(Locale.ROOT, "%d:%02d", secondsAt32Rpm / 60, secondsAt32Rpm % 60);
        tooltip.add(Component.translatable("tooltip.sporecannons.charged_cdu_coolant_cartridge.charge", percent, runtime).withStyle(ChatFormatting.GRAY));
    }
}
