// Stand-in for the infection mod's Seffects: plain replacement, see README.
package com.Harbinger.Spore.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Only the frostbite effect, as "spore:frostbite". The launcher registers EFFECTS on the mod bus.
 */
public final class Seffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "spore");

    public static final DeferredHolder<MobEffect, MobEffect> FROSTBITE = EFFECTS.register("frostbite",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x9fd8ef) {
            });
}
