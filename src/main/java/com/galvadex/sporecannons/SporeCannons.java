/*
 * This is the entry point the loader constructs for the mod id in MOD_ID. Its constructor
 * registers the server and client configs, attaches each deferred register to the mod bus, and
 * subscribes the managers' level, entity and player handlers to the game bus. Common setup then
 * links every freeze shell tier and the three cryogenic autocannon projectiles to Create Big
 * Cannons munition-property handlers. id() builds resource locations in this mod's namespace.
 */
package com.galvadex.sporecannons;

import com.galvadex.sporecannons.field.ActiveContainmentFields;
import com.galvadex.sporecannons.field.WhiteoutEventLog;
import com.galvadex.sporecannons.field.WhiteoutTerminalService;
import com.galvadex.sporecannons.munition.CDUActivationManager;
import com.galvadex.sporecannons.munition.ContainmentZoneManager;
import com.galvadex.sporecannons.munition.CryogenicSaturationManager;
import com.galvadex.sporecannons.munition.FreezeCleanupManager;
import com.galvadex.sporecannons.munition.FreezeExplosionManager;
import com.galvadex.sporecannons.munition.FreezeShellTier;
import com.galvadex.sporecannons.munition.FreezeSnowManager;
import com.galvadex.sporecannons.network.SporeCannonsNetwork;
import com.galvadex.sporecannons.registry.SporeCannonsBlockEntities;
import com.galvadex.sporecannons.registry.SporeCannonsBlocks;
import com.galvadex.sporecannons.registry.SporeCannonsCreativeModeTabs;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;
import com.galvadex.sporecannons.registry.SporeCannonsEntityTypes;
import com.galvadex.sporecannons.registry.SporeCannonsItems;
import com.galvadex.sporecannons.registry.SporeCannonsMenus;
import com.galvadex.sporecannons.registry.SporeCannonsSounds;
import com.galvadex.sporecannons.registry.WhiteoutFacilityBlocks;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.config.MunitionPropertiesHandler;

@Mod(SporeCannons.MOD_ID)
public final class SporeCannons {
    public static final String MOD_ID = "sporecannons";

    /**
     * The loader supplies modBus and container. This constructor only records registrations,
     * because registry contents and config values are not ready until later lifecycle events.
     */
    public SporeCannons(IEventBus modBus, ModContainer container) {
        // FreezeConfig, as a SERVER config, gives world-wide gameplay values, while ClientConfig,
        // as a CLIENT config, stays with each player's install.
        container.registerConfig(ModConfig.Type.SERVER, FreezeConfig.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // Each deferred register has to be attached to the mod bus here, during construction;
        // otherwise its entries are never added to the game registries.
        SporeCannonsBlocks.REGISTER.register(modBus);
        WhiteoutFacilityBlocks.REGISTER.register(modBus);
        SporeCannonsItems.REGISTER.register(modBus);
        SporeCannonsEntityTypes.REGISTER.register(modBus);
        SporeCannonsBlockEntities.REGISTER.register(modBus);
        SporeCannonsSounds.REGISTER.register(modBus);
        SporeCannonsCriteria.REGISTER.register(modBus);
        SporeCannonsCreativeModeTabs.REGISTER.register(modBus);
        SporeCannonsMenus.REGISTER.register(modBus);
        // Tick, unload, damage, death, heal and login events fire on the game bus. The setup,
        // network and capability listeners below belong on the mod bus, and a listener on the
        // wrong bus does not receive its event.
        NeoForge.EVENT_BUS.addListener(FreezeCleanupManager::onLevelTick);
        NeoForge.EVENT_BUS.addListener(FreezeExplosionManager::onLevelTick);
        NeoForge.EVENT_BUS.addListener(FreezeSnowManager::onLevelTick);
        NeoForge.EVENT_BUS.addListener(FreezeCleanupManager::onLevelUnload);
        NeoForge.EVENT_BUS.addListener(FreezeExplosionManager::onLevelUnload);
        NeoForge.EVENT_BUS.addListener(FreezeSnowManager::onLevelUnload);
        NeoForge.EVENT_BUS.addListener(ContainmentZoneManager::onLevelTick);
        NeoForge.EVENT_BUS.addListener(CryogenicSaturationManager::onEntityTick);
        NeoForge.EVENT_BUS.addListener(CryogenicSaturationManager::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(CryogenicSaturationManager::onLivingDeath);
        NeoForge.EVENT_BUS.addListener(CDUActivationManager::onLevelTick);
        NeoForge.EVENT_BUS.addListener(WhiteoutEventLog::onPlayerLogin);

        NeoForge.EVENT_BUS.addListener(WhiteoutTerminalService::onLevelTick);
        NeoForge.EVENT_BUS.addListener(ActiveContainmentFields::onLevelTick);
        NeoForge.EVENT_BUS.addListener(ActiveContainmentFields::onLivingHeal);

        modBus.addListener(this::commonSetup);
        modBus.addListener(SporeCannonsNetwork::register);
        modBus.addListener(SporeCannonsCapabilities::register);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork moves the lambda onto the main thread after the parallel setup pass, and by
        // then the entity types held by the deferred registers can be resolved with get().
        event.enqueueWork(() -> {
            // The loop covers every FreezeShellTier value, so each tier needs an entry in
            // FREEZE_SHELLS; all tiers share the common big-cannon shell handler.
            for (FreezeShellTier tier : FreezeShellTier.values()) {
                MunitionPropertiesHandler.registerProjectileHandler(
                        SporeCannonsEntityTypes.FREEZE_SHELLS.get(tier).get(),
                        CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE
                );
            }
            // The machine-gun bullet and the AP round use the inert autocannon handler, while the
            // flak round below uses the flak autocannon handler.
            MunitionPropertiesHandler.registerProjectileHandler(
                    SporeCannonsEntityTypes.CRYOGENIC_MACHINE_GUN_BULLET.get(),
                    CBCMunitionPropertiesHandlers.INERT_AUTOCANNON_PROJECTILE
            );
            MunitionPropertiesHandler.registerProjectileHandler(
                    SporeCannonsEntityTypes.CRYOGENIC_AP_AUTOCANNON.get(),
                    CBCMunitionPropertiesHandlers.INERT_AUTOCANNON_PROJECTILE
            );
            MunitionPropertiesHandler.registerProjectileHandler(
                    SporeCannonsEntityTypes.CRYOGENIC_FLAK_AUTOCANNON.get(),
                    CBCMunitionPropertiesHandlers.FLAK_AUTOCANNON
            );
        });
    }

    /**
     * Joins MOD_ID and path, so id("example") gives sporecannons:example; a path containing
     * characters that resource locations do not allow throws an exception.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
