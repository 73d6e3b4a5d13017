/*
 * Declares the mod's advancement trigger registry and ten triggers in it. Each one is a plain
 * PlayerTrigger, so an advancement criterion can test only the player, and game code awards it by
 * calling trigger on a server player. The holders resolve only after REGISTER has been added to
 * the mod event bus and registration has run.
 */
package com.galvadex.sporecannons.registry;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.critereon.PlayerTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SporeCannonsCriteria {
    /**
     * The namespace here is a string literal, while other registries build ids through
     * SporeCannons.id, so both must name the same namespace for trigger ids to match the
     * advancement files.
     */
    public static final DeferredRegister<CriterionTrigger<?>> REGISTER =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "sporecannons");

    /**
     * The string is the path of the trigger id, so renaming it breaks any advancement that names
     * the old id. A new PlayerTrigger instance is built for each entry through the constructor
     * reference.
     */
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> FROSTBITE_APPLIED =
            REGISTER.register("frostbite_applied", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> TERRAIN_CLEANED =
            REGISTER.register("terrain_cleaned", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> HIGH_TIER_NETHER_DETONATION =
            REGISTER.register("high_tier_nether_detonation", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> TIER_SIX_DETONATION =
            REGISTER.register("tier_six_detonation", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> BRITTLE_SHATTER =
            REGISTER.register("brittle_shatter", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> SCAN_COMPLETED =
            REGISTER.register("scan_completed", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> ZONE_SECURED =
            REGISTER.register("zone_secured", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> MINE_TRIGGERED =
            REGISTER.register("mine_triggered", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> CARTRIDGE_REFILLED =
            REGISTER.register("cartridge_refilled", PlayerTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, PlayerTrigger> PROJECTOR_ACTIVATED =
            REGISTER.register("projector_activated", PlayerTrigger::new);

    private SporeCannonsCriteria() {
    }
}
