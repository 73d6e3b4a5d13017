/*
 * Sums the Cryogenic Insulation enchantment level over a wearer's armor, capped at 16, and turns
 * that total into multipliers. damageMultiplier and screenMultiplier both return one minus 4% per
 * level, with the reduction capped at 65%. protectedFrozenTicks scales freeze ticks down by 5% per
 * level, capped at 75%.
 */
package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.registry.SporeCannonsEnchantments;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class CryogenicInsulation {
	private static final int MAX_TOTAL_LEVEL = 16;
	private static final float DAMAGE_REDUCTION_PER_LEVEL = 0.04F;
	private static final float MAX_DAMAGE_REDUCTION = 0.65F;
	private static final float FREEZE_REDUCTION_PER_LEVEL = 0.05F;
	private static final float MAX_FREEZE_REDUCTION = 0.75F;

	private CryogenicInsulation() {
	}

	public static int totalLevel(LivingEntity wearer) {
		Holder<Enchantment> enchantment = wearer.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
				.getOrThrow(SporeCannonsEnchantments.CRYOGENIC_INSULATION);
		int total = 0;
		for (ItemStack armor : wearer.getArmorSlots())
			total += armor.getEnchantmentLevel(enchantment);
		return Math.min(MAX_TOTAL_LEVEL, total);
	}

	public static float damageMultiplier(LivingEntity wearer) {
		// At the 16-level cap the reduction is 16 × 0.04 = 0.64, so the lowest multiplier is 0.36.
		float reduction = Math.min(MAX_DAMAGE_REDUCTION, totalLevel(wearer) * DAMAGE_REDUCTION_PER_LEVEL);
		return 1.0F - reduction;
	}

	public static float screenMultiplier(LivingEntity wearer) {
		return damageMultiplier(wearer);
	}

	public static int protectedFrozenTicks(LivingEntity wearer, int ticks) {
		// Fifteen levels reach the 0.75 cap. For example, 100 ticks at 4 levels becomes round(100
		// × 0.8) = 80, and the result never drops below zero.
		float reduction = Math.min(MAX_FREEZE_REDUCTION, totalLevel(wearer) * FREEZE_REDUCTION_PER_LEVEL);
		return Math.max(0, Math.round(ticks * (1.0F - reduction)));
	}
}
