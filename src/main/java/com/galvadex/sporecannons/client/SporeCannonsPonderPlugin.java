/*
 * Feeds tutorial scenes and one tag into the Ponder system. registerScenes attaches storyboards
 * from WhiteoutPonderScenes to item ids and files every scene under WHITEOUT_PROTOCOL.
 * registerTags creates that tag, with its title, description, icon and index entry, and fills it
 * with the same family of ids. Freeze shell and CDU core ids for the scenes and the tag are partly
 * built by iterating FreezeShellTier, so a new tier constant joins the shell scenes and tag
 * without edits here. The first argument of each addStoryBoard names the structure file the scene
 * is built on.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.munition.FreezeShellTier;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.Arrays;
import java.util.Locale;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public final class SporeCannonsPonderPlugin implements PonderPlugin {
    /**
     * The one tag id shared by every scene below and by the tag registered in registerTags. Scenes
     * link to it by passing it as their tag argument.
     */
    public static final ResourceLocation WHITEOUT_PROTOCOL = SporeCannons.id("whiteout_protocol");

    @Override
    public String getModId() {
        // The same namespace string as the modid in this package's event subscriber annotations
        // and the tooltip namespace check.
        return "sporecannons";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        ResourceLocation[] manufacturingIds = {
                SporeCannons.id("stabilized_cryogel"),
                SporeCannons.id("cryogenic_microcell"),
                SporeCannons.id("thermal_lining"),
                SporeCannons.id("pressure_regulator"),
                SporeCannons.id("cdu_core_i"),
                SporeCannons.id("cdu_core_ii"),
                SporeCannons.id("cdu_core_iii"),
                SporeCannons.id("cdu_core_iv"),
                SporeCannons.id("cdu_core_v"),
                SporeCannons.id("cdu_core_vi"),
                SporeCannons.id("cryogenic_machine_gun_round"),
                SporeCannons.id("cryogenic_ap_autocannon_round"),
                SporeCannons.id("cryogenic_flak_autocannon_round")
        };
        // forComponents with several ids attaches the following storyboard to each of them. Any of
        // those items opens the same scene.
        helper.forComponents(manufacturingIds)
                .addStoryBoard("cryogenic_manufacturing", WhiteoutPonderScenes::cryogenicManufacturing, WHITEOUT_PROTOCOL);
        helper.forComponents(SporeCannons.id("cdu_field_scanner"))
                .addStoryBoard("cdu_scanner", WhiteoutPonderScenes::scanner, WHITEOUT_PROTOCOL);
        helper.forComponents(SporeCannons.id("cryogenic_sensor_fuze"))
                .addStoryBoard("cryogenic_sensor_fuze", WhiteoutPonderScenes::sensorFuze, WHITEOUT_PROTOCOL);
        helper.forComponents(SporeCannons.id("cryogenic_mine_fuze"))
                .addStoryBoard("cryogenic_mine_fuze", WhiteoutPonderScenes::mineFuze, WHITEOUT_PROTOCOL);
        helper.forComponents(SporeCannons.id("cdu_refueling_station"))
                .addStoryBoard("cdu_refueling_station", WhiteoutPonderScenes::refuelingStation, WHITEOUT_PROTOCOL);
        helper.forComponents(SporeCannons.id("cryogenic_containment_projector"))
                .addStoryBoard("cryogenic_containment_projector", WhiteoutPonderScenes::containmentProjector, WHITEOUT_PROTOCOL);
        // An id may appear in several forComponents calls and collects every scene attached to it.
        // The refueling station, for example, ends up with its own scene plus machine_kinetics,
        // coolant_automation and whiteout_assemblies.
        helper.forComponents(SporeCannons.id("cdu_refueling_station"), SporeCannons.id("cryogenic_containment_projector"))
                .addStoryBoard("machine_kinetics", WhiteoutPonderScenes::machineKinetics, WHITEOUT_PROTOCOL)
                .addStoryBoard("coolant_automation", WhiteoutPonderScenes::coolantAutomation, WHITEOUT_PROTOCOL);
        // Of the shells, only tier I's id is listed for the saturation scene, next to the three
        // rounds.
        helper.forComponents(
                        SporeCannons.id("cryogenic_machine_gun_round"),
                        SporeCannons.id("cryogenic_ap_autocannon_round"),
                        SporeCannons.id("cryogenic_flak_autocannon_round"),
                        SporeCannons.id(FreezeShellTier.I.id()))
                .addStoryBoard("cryogenic_saturation", WhiteoutPonderScenes::saturation, WHITEOUT_PROTOCOL);
        helper.forComponents(SporeCannons.id("sample_containment_chamber"))
                .addStoryBoard("sample_storage", WhiteoutPonderScenes::sampleStorage, WHITEOUT_PROTOCOL);
        helper.forComponents(SporeCannons.id("cryogenic_reservoir"))
                .addStoryBoard("cryogel_storage", WhiteoutPonderScenes::cryogelStorage, WHITEOUT_PROTOCOL);
        helper.forComponents(SporeCannons.id("biomass_cultivator"), SporeCannons.id("cryogenic_biomass_processor"))
                .addStoryBoard("whiteout_biomass_cycle", WhiteoutPonderScenes::biomassCycle, WHITEOUT_PROTOCOL);
        helper.forComponents(
                        SporeCannons.id("projector_service_controller"),
                        SporeCannons.id("refuelling_service_controller"),
                        SporeCannons.id("cryogenic_containment_projector"),
                        SporeCannons.id("cdu_refueling_station"))
                .addStoryBoard("whiteout_assemblies", WhiteoutPonderScenes::assemblies, WHITEOUT_PROTOCOL);
        // Builds one shell id per tier from each constant's id(), in declaration order.
        ResourceLocation[] shellIds = Arrays.stream(FreezeShellTier.values())
                .map(tier -> SporeCannons.id(tier.id()))
                .toArray(ResourceLocation[]::new);
        // The chained calls attach all four storyboards to every tier's shell, so each shell item
        // offers four scenes.
        helper.forComponents(shellIds)
                .addStoryBoard("large_shell_loading", WhiteoutPonderScenes::largeShellLoading, WHITEOUT_PROTOCOL)
                .addStoryBoard("arsenal_tiers", WhiteoutPonderScenes::arsenalTiers, WHITEOUT_PROTOCOL)
                .addStoryBoard("containment_field", WhiteoutPonderScenes::containmentField, WHITEOUT_PROTOCOL)
                .addStoryBoard("bile_cleanup", WhiteoutPonderScenes::bileCleanup, WHITEOUT_PROTOCOL);
    }

    @Override
    public void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        // Creates the tag itself. The field scanner serves as its icon, and addToIndex lists it in
        // the Ponder index.
        helper.registerTag(WHITEOUT_PROTOCOL)
                .title("Whiteout Protocol")
                .description("Field systems for detecting, freezing and containing Spore infection")
                .item(SporeCannonsItems.CDU_FIELD_SCANNER.get())
                .addToIndex()
                .register();
        helper.addToTag(WHITEOUT_PROTOCOL)
                .add(SporeCannons.id("stabilized_cryogel"))
                .add(SporeCannons.id("cryogenic_microcell"))
                .add(SporeCannons.id("thermal_lining"))
                .add(SporeCannons.id("pressure_regulator"))
                .add(SporeCannons.id("whiteout_field_manual"))
                .add(SporeCannons.id("depleted_cdu_coolant_cartridge"))
                .add(SporeCannons.id("charged_cdu_coolant_cartridge"))
                .add(SporeCannons.id("cdu_refueling_station"))
                .add(SporeCannons.id("cryogenic_containment_projector"))
                .add(SporeCannons.id("sample_containment_chamber"))
                .add(SporeCannons.id("cryogenic_reservoir"))
                .add(SporeCannons.id("biomass_cultivator"))
                .add(SporeCannons.id("cryogenic_biomass_processor"))
                .add(SporeCannons.id("projector_service_controller"))
                .add(SporeCannons.id("refuelling_service_controller"))
                .add(SporeCannons.id("cdu_field_scanner"))
                .add(SporeCannons.id("cryogenic_sensor_fuze"))
                .add(SporeCannons.id("cryogenic_mine_fuze"))
                .add(SporeCannons.id("cryogenic_machine_gun_round"))
                .add(SporeCannons.id("cryogenic_ap_autocannon_round"))
                .add(SporeCannons.id("cryogenic_flak_autocannon_round"))
                .add(SporeCannons.id(FreezeShellTier.I.id()));
        for (FreezeShellTier tier : FreezeShellTier.values()) {
            helper.addToTag(WHITEOUT_PROTOCOL)
                    .add(SporeCannons.id("cdu_core_" + tier.name().toLowerCase(Locale.ROOT)))
                    .add(SporeCannons.id(tier.id()));
        }
    }
}
