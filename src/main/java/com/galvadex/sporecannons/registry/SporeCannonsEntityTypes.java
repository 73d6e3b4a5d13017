/*
 * Registers the projectile entity types: one freeze shell type for each FreezeShellTier, plus
 * machine gun, AP and flak rounds. Every type shares the same settings: MISC category, fire
 * immune, a client tracking range of 16 chunks, position updates every tick, and no velocity
 * packets. The static block runs once at class load. It fills the tier map first, so the
 * single-tier alias can read it afterwards.
 */
package com.galvadex.sporecannons.registry;

import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.munition.CryogenicAPProjectile;
import com.galvadex.sporecannons.munition.CryogenicFlakProjectile;
import com.galvadex.sporecannons.munition.CryogenicMachineGunProjectile;
import com.galvadex.sporecannons.munition.FreezeShellProjectile;
import com.galvadex.sporecannons.munition.FreezeShellTier;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SporeCannonsEntityTypes {
    public static final DeferredRegister<EntityType<?>> REGISTER =
            DeferredRegister.create(Registries.ENTITY_TYPE, "sporecannons");

    /**
     * The loop walks every FreezeShellTier value, so every tier has an entry, and the EnumMap
     * iterates in enum declaration order.
     */
    public static final Map<FreezeShellTier, DeferredHolder<EntityType<?>, EntityType<FreezeShellProjectile>>> FREEZE_SHELLS = new EnumMap<>(FreezeShellTier.class);
    /**
     * This is the same holder object as FREEZE_SHELLS.get(FreezeShellTier.I), not a separate
     * registration.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FreezeShellProjectile>> FREEZE_SHELL;

    public static final DeferredHolder<EntityType<?>, EntityType<CryogenicMachineGunProjectile>> CRYOGENIC_MACHINE_GUN_BULLET;
    public static final DeferredHolder<EntityType<?>, EntityType<CryogenicAPProjectile>> CRYOGENIC_AP_AUTOCANNON;
    public static final DeferredHolder<EntityType<?>, EntityType<CryogenicFlakProjectile>> CRYOGENIC_FLAK_AUTOCANNON;

    static {
        for (FreezeShellTier tier : FreezeShellTier.values()) {
            // tier.id() is used both as the registry path and as the builder's name, so the two
            // always agree. The supplier runs later, at registration time, and captures the tier
            // of its own iteration. Shell hitboxes are 0.8 by 0.8 blocks.
            FREEZE_SHELLS.put(tier, REGISTER.register(tier.id(), () -> EntityType.Builder.<FreezeShellProjectile>of(FreezeShellProjectile::new, MobCategory.MISC)
                    .sized(0.8F, 0.8F)
                    .fireImmune()
                    .clientTrackingRange(16)
                    .updateInterval(1)
                    .setShouldReceiveVelocityUpdates(false)
                    .build(SporeCannons.id(tier.id()).toString())));
        }
        // This must come after the loop. Before it, the map is empty and get would return null,
        // leaving the final field null.
        FREEZE_SHELL = FREEZE_SHELLS.get(FreezeShellTier.I);

        // The three rounds use a 0.2 block hitbox with the shell settings. Each id appears twice,
        // as the registry path and inside build, and the two copies must be kept equal by hand.
        CRYOGENIC_MACHINE_GUN_BULLET = REGISTER.register("cryogenic_machine_gun_bullet", () -> EntityType.Builder.<CryogenicMachineGunProjectile>of(CryogenicMachineGunProjectile::new, MobCategory.MISC)
                .sized(0.2F, 0.2F)
                .fireImmune()
                .clientTrackingRange(16)
                .updateInterval(1)
                .setShouldReceiveVelocityUpdates(false)
                .build(SporeCannons.id("cryogenic_machine_gun_bullet").toString()));

        CRYOGENIC_AP_AUTOCANNON = REGISTER.register("cryogenic_ap_autocannon", () -> EntityType.Builder.<CryogenicAPProjectile>of(CryogenicAPProjectile::new, MobCategory.MISC)
                .sized(0.2F, 0.2F)
                .fireImmune()
                .clientTrackingRange(16)
                .updateInterval(1)
                .setShouldReceiveVelocityUpdates(false)
                .build(SporeCannons.id("cryogenic_ap_autocannon").toString()));

        CRYOGENIC_FLAK_AUTOCANNON = REGISTER.register("cryogenic_flak_autocannon", () -> EntityType.Builder.<CryogenicFlakProjectile>of(CryogenicFlakProjectile::new, MobCategory.MISC)
                .sized(0.2F, 0.2F)
                .fireImmune()
                .clientTrackingRange(16)
                .updateInterval(1)
                .setShouldReceiveVelocityUpdates(false)
                .build(SporeCannons.id("cryogenic_flak_autocannon").toString()));
    }

    private SporeCannonsEntityTypes() {
    }
}
