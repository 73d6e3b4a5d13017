/*
 * Holds only a resource key. Enchantments are data driven, so the enchantment itself comes from a
 * data pack entry with this id.
 */
package com.galvadex.sporecannons.registry;

import com.galvadex.sporecannons.SporeCannons;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public final class SporeCannonsEnchantments {
    public static final ResourceKey<Enchantment> CRYOGENIC_INSULATION =
            ResourceKey.create(Registries.ENCHANTMENT, SporeCannons.id("cryogenic_insulation"));

    private SporeCannonsEnchantments() {
    }
}
