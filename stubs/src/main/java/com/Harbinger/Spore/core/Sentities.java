// Stand-in for the infection mod's Sentities: plain replacement, see README.
package com.Harbinger.Spore.core;

import com.Harbinger.Spore.Sentities.Utility.InfectionTendril;
import com.Harbinger.Spore.Sentities.Utility.ScentEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Only the infection entities the mod looks for, in the "spore" namespace, and one infected mob
 * (a plain monster, tagged minecraft:freeze_hurts_extra_types) for the world to hold. The launcher
 * registers ENTITIES on the mod bus.
 */
public final class Sentities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "spore");

    public static final DeferredHolder<EntityType<?>, EntityType<ScentEntity>> SCENT = ENTITIES.register("scent",
            () -> EntityType.Builder.<ScentEntity>of(ScentEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).build("spore:scent"));
    public static final DeferredHolder<EntityType<?>, EntityType<InfectionTendril>> INFECTION_TENDRIL = ENTITIES.register("infection_tendril",
            () -> EntityType.Builder.<InfectionTendril>of(InfectionTendril::new, MobCategory.MISC).sized(0.5F, 0.5F).build("spore:infection_tendril"));
    public static final DeferredHolder<EntityType<?>, EntityType<Zombie>> INFECTED = ENTITIES.register("infected",
            () -> EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("spore:infected"));
}
