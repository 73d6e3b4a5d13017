/*
 * Defines the gameplay settings for the freeze shells, their collateral cold, explosion and snow
 * effects, the cryogenic autocannon rounds, saturation and containment zones, the Projector, and
 * the biomass and coolant machines, all in one NeoForge spec that SporeCannons registers as a
 * SERVER config. The static block assigns each public handle exactly once, grouping the keys into
 * TOML sections with push and pop, and ends by building SPEC. Because this is a server config, the
 * values come from the world being played rather than from each player's own settings. Readers
 * call a handle's get() after the config has loaded.
 */
package com.galvadex.sporecannons;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class FreezeConfig {
    public static final ModConfigSpec SPEC;

    /**
     * A handle only describes its key and range; the current value comes from calling get() on it.
     */
    public static final ModConfigSpec.IntValue ENTITY_RADIUS;
    public static final ModConfigSpec.IntValue BLOCK_RADIUS;
    public static final ModConfigSpec.DoubleValue DAMAGE;
    public static final ModConfigSpec.IntValue DURATION;
    public static final ModConfigSpec.BooleanValue CLEAN_BLOCKS;
    public static final ModConfigSpec.IntValue BLOCK_CHECKS_PER_TICK;
    public static final ModConfigSpec.BooleanValue AFFECT_PLAYERS;
    public static final ModConfigSpec.BooleanValue AFFECT_NORMAL_MOBS;
    public static final ModConfigSpec.DoubleValue COLLATERAL_DAMAGE_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue RESPECT_COVER;
    public static final ModConfigSpec.DoubleValue COVER_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue EXPLOSION_EFFECTS;
    public static final ModConfigSpec.BooleanValue SCREEN_SHAKE;
    public static final ModConfigSpec.BooleanValue COLD_SCREEN_PULSE;
    public static final ModConfigSpec.BooleanValue LOCAL_SNOWFALL;
    public static final ModConfigSpec.DoubleValue SNOWFALL_INTENSITY;
    public static final ModConfigSpec.BooleanValue DELAYED_AUDIO;
    public static final ModConfigSpec.BooleanValue PLACE_SNOW;
    public static final ModConfigSpec.DoubleValue SNOW_DENSITY;
    public static final ModConfigSpec.BooleanValue TEMPORARY_SNOW;
    public static final ModConfigSpec.IntValue SNOW_MELT_SECONDS;
    public static final ModConfigSpec.IntValue SNOW_COLUMNS_PER_TICK;
    public static final ModConfigSpec.BooleanValue AUTOCANNON_AFFECT_NON_SPORE;
    public static final ModConfigSpec.DoubleValue AUTOCANNON_COLD_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue AUTOCANNON_VISUAL_EFFECTS;
    public static final ModConfigSpec.BooleanValue AUTOCANNON_TRAILS;
    public static final ModConfigSpec.BooleanValue CRYOGENIC_SATURATION;
    public static final ModConfigSpec.IntValue SATURATION_DECAY_SECONDS;
    public static final ModConfigSpec.DoubleValue BRITTLE_DAMAGE_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue CONTAINMENT_ZONES;
    public static final ModConfigSpec.IntValue CONTAINMENT_BLOCK_CHECKS_PER_TICK;
    public static final ModConfigSpec.IntValue MAX_CONTAINMENT_ZONES;
    public static final ModConfigSpec.BooleanValue FIELD_REPORTS;
    public static final ModConfigSpec.BooleanValue FIELD_SCANNER;
    public static final ModConfigSpec.IntValue SCANNER_COOLDOWN_SECONDS;
    public static final ModConfigSpec.IntValue PROJECTOR_WALL_DEPTH;
    public static final ModConfigSpec.IntValue PROJECTOR_WALL_HEIGHT;
    public static final ModConfigSpec.DoubleValue PROJECTOR_WALL_CONSUMPTION_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue PROJECTOR_REGENERATION_MULTIPLIER;
    public static final ModConfigSpec.IntValue CULTIVATOR_PROCESS_TIME;
    public static final ModConfigSpec.IntValue CULTIVATOR_WATER_PER_CYCLE;
    public static final ModConfigSpec.IntValue PROCESSOR_PROCESS_TIME;
    public static final ModConfigSpec.IntValue PROCESSOR_BIOMASS_COOLANT;
    public static final ModConfigSpec.IntValue PROCESSOR_BLUE_ICE_COOLANT;
    public static final ModConfigSpec.IntValue PROCESSOR_BLUE_ICE_WATER;
    public static final ModConfigSpec.IntValue PROCESSOR_BLUE_ICE_PROCESS_TIME;

    public static final ModConfigSpec.IntValue PROCESSOR_SNOW_COOLANT;
    public static final ModConfigSpec.IntValue PROCESSOR_SNOW_WATER;
    public static final ModConfigSpec.IntValue PROCESSOR_SNOW_PROCESS_TIME;
    public static final ModConfigSpec.IntValue PROCESSOR_SNOW_OUTPUT;

    static {
        // The section names pushed on this builder become the TOML tables, so renaming a section
        // moves its keys, and a file written under the old name falls back to the defaults for
        // those settings.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.push("freeze_shell");
        ENTITY_RADIUS = b.comment("Tier I parasite pulse radius. Tier VI is approximately 500 blocks across.")
                .defineInRange("entity_radius", 8, 1, 64);
        BLOCK_RADIUS = b.comment("Tier I CDU terrain-cleaning radius. Tier VI is approximately 500 blocks across.")
                .defineInRange("block_radius", 6, 1, 64);
        DAMAGE = b.comment("Tier I immediate freeze damage. Tier VI deals sixteen times this value.")
                .defineInRange("damage", 40.0D, 0.0D, 10000.0D);
        // Counted in ticks, so the default 600 is 30 seconds at the normal 20 ticks per second,
        // and the range spans 1 second to 10 minutes.
        DURATION = b.comment("Tier I Spore Frostbite duration (ticks). Higher tiers last longer.")
                .defineInRange("frostbite_duration", 600, 20, 12000);
        CLEAN_BLOCKS = b.comment(
                "Apply the CDU terrain effect: restore infection and freeze fungal matter."
        ).define("clean_infection", true);
        // The default is 32_768 checks per tick, bounded to 1024 through 262_144; the underscores
        // are Java digit separators and do not change the value.
        BLOCK_CHECKS_PER_TICK = b.comment(
                "Maximum queued terrain checks per level tick. Large shells are staged to prevent server freezes."
        ).defineInRange("block_checks_per_tick", 32_768, 1024, 262_144);
        b.pop();

        b.push("collateral_cold");
        AFFECT_PLAYERS = b.comment(
                "Let the radial cryogenic pulse damage and freeze survival/adventure players."
        ).define("affect_players", true);
        AFFECT_NORMAL_MOBS = b.comment(
                "Let the radial cryogenic pulse damage and freeze non-Spore living mobs."
        ).define("affect_normal_mobs", true);
        COLLATERAL_DAMAGE_MULTIPLIER = b.comment(
                "Multiplier for non-Spore cold damage. Default tier-center damage is 6/10/16/24/32/40."
        ).defineInRange("damage_multiplier", 1.0D, 0.0D, 10.0D);
        RESPECT_COVER = b.comment(
                "Reduce collateral damage and freezing when solid blocks shield the target from the impact."
        ).define("respect_cover", true);
        // With the default 0.25, a target behind cover gets a quarter of the exposure, so a pulse
        // worth 40 would drop to 10.
        COVER_MULTIPLIER = b.comment(
                "Exposure multiplier behind cover. 0 blocks the pulse completely; 1 makes cover ineffective."
        ).defineInRange("cover_multiplier", 0.25D, 0.0D, 1.0D);
        b.pop();

        b.push("explosion_edition");
        EXPLOSION_EFFECTS = b.comment(
                "Enable tier-specific staged shockwaves, ice fog, crystal bursts and layered sounds."
        ).define("effects", true);
        SCREEN_SHAKE = b.comment(
                "Enable distance-scaled Ritchie's Projectile Library camera shake."
        ).define("screen_shake", true);
        COLD_SCREEN_PULSE = b.comment(
                "Send direction-, distance- and cover-aware turquoise afterglow to nearby clients."
        ).define("cold_screen_pulse", true);
        LOCAL_SNOWFALL = b.comment(
                "Create a local particle blizzard around players reached by the cryogenic wave."
        ).define("local_snowfall", true);
        // The range 0 to 3 lets snowfall particles be switched off or tripled, with 1 as the
        // default.
        SNOWFALL_INTENSITY = b.comment("Multiplier for local snowfall particle density.")
                .defineInRange("snowfall_intensity", 1.0D, 0.0D, 3.0D);
        DELAYED_AUDIO = b.comment(
                "Add a distance-delayed detonation and low rumble for remote observers."
        ).define("delayed_audio", true);
        b.pop();

        b.push("snowfall");
        PLACE_SNOW = b.comment(
                "Place a patchy vanilla snow blanket near the impact. Ultra-warm dimensions are excluded."
        ).define("place_snow", true);
        // Density is a fraction from 0 to 1; the default of 0.7 keeps the coverage patchy rather
        // than full.
        SNOW_DENSITY = b.comment("Multiplier for patchy snow coverage around the impact.")
                .defineInRange("snow_density", 0.7D, 0.0D, 1.0D);
        TEMPORARY_SNOW = b.comment("Remove unchanged snow placed by the shell after the configured delay.")
                .define("temporary_snow", true);
        // Counted in seconds, so the default 300 keeps shell snow for 5 minutes, within a range of
        // 10 seconds to 1 hour.
        SNOW_MELT_SECONDS = b.comment("Lifetime of shell-created snow before gradual cleanup.")
                .defineInRange("snow_melt_time_seconds", 300, 10, 3600);
        SNOW_COLUMNS_PER_TICK = b.comment("Maximum snow-placement columns processed per level tick.")
                .defineInRange("snow_columns_per_tick", 512, 32, 4096);
        b.pop();

        b.push("cryogenic_autocannon");
        AUTOCANNON_AFFECT_NON_SPORE = b.comment(
                "Let cryogenic autocannon ammunition freeze players and ordinary mobs on direct or flak hits."
        ).define("affect_non_spore", true);
        AUTOCANNON_COLD_MULTIPLIER = b.comment(
                "Multiplier for the bonus cold damage of cryogenic autocannon ammunition."
        ).defineInRange("cold_damage_multiplier", 1.0D, 0.0D, 10.0D);
        AUTOCANNON_VISUAL_EFFECTS = b.comment(
                "Enable impact rings, crystal bursts, cold screen pulses and compact blizzards for cryogenic autocannon ammunition."
        ).define("visual_effects", true);
        AUTOCANNON_TRAILS = b.comment(
                "Enable lightweight tier-specific particle trails for cryogenic autocannon projectiles."
        ).define("projectile_trails", true);
        b.pop();

        b.push("whiteout_protocol");
        CRYOGENIC_SATURATION = b.comment(
                "Let cryogenic weapons build saturation and make parasites brittle."
        ).define("cryogenic_saturation", true);
        // The default is 20 seconds without a cryogenic hit, with a range of 1 second to 5
        // minutes.
        SATURATION_DECAY_SECONDS = b.comment(
                "Seconds without a cryogenic hit before partial saturation is lost."
        ).defineInRange("saturation_decay_seconds", 20, 1, 300);
        // The minimum of 1.0 means this multiplier can never lower damage; with the default 1.5, a
        // 10-point hit on a fully saturated parasite becomes 15.
        BRITTLE_DAMAGE_MULTIPLIER = b.comment(
                "Damage multiplier for non-freezing damage against fully saturated parasites."
        ).defineInRange("brittle_damage_multiplier", 1.5D, 1.0D, 5.0D);
        CONTAINMENT_ZONES = b.comment(
                "Leave a bounded residual field that suppresses parasites and newly grown infection."
        ).define("containment_zones", true);
        // One budget is shared by all zones in a dimension, so with the default 256 and the
        // default limit of 8 zones, an even split would give each zone 32 checks per tick.
        CONTAINMENT_BLOCK_CHECKS_PER_TICK = b.comment(
                "Global random block checks shared by all residual containment zones in a dimension."
        ).defineInRange("containment_block_checks_per_tick", 256, 16, 4096);
        // The limit ranges from 1 to 32 per dimension; by the option text, reaching it closes the
        // oldest zone first.
        MAX_CONTAINMENT_ZONES = b.comment(
                "Maximum simultaneous residual zones per dimension. Oldest zones close first."
        ).defineInRange("max_containment_zones", 8, 1, 32);
        FIELD_REPORTS = b.comment(
                "Send concise CDU strike and containment reports to the responsible player."
        ).define("field_reports", true);
        FIELD_SCANNER = b.comment(
                "Enable the handheld CDU field scanner and its loaded-chunk infection survey."
        ).define("field_scanner", true);
        SCANNER_COOLDOWN_SECONDS = b.comment("Cooldown after a completed field scan.")
                .defineInRange("scanner_cooldown_seconds", 8, 1, 120);
        // An odd depth such as the default 3 leaves one centre layer with equal layers on each
        // side (1 + 1 + 1), which an even depth cannot do.
        PROJECTOR_WALL_DEPTH = b.comment(
                "Containment Projector Wall Mode thickness in blocks. Odd values keep the field centred."
        ).defineInRange("projector_wall_depth", 3, 1, 9);
        // The range is 3 to 33 blocks at 32 RPM; by the option text, the default 9 grows to 32
        // blocks at 256 RPM.
        PROJECTOR_WALL_HEIGHT = b.comment(
                "Wall Mode vertical coverage at 32 RPM. Speed scales it up to 32 blocks at 256 RPM with the default value."
        ).defineInRange("projector_wall_height", 9, 3, 33);
        // The minimum of 1.0 keeps Wall Mode from costing less than normal; the default 1.25 turns
        // a 100-unit cost into 125.
        PROJECTOR_WALL_CONSUMPTION_MULTIPLIER = b.comment(
                "Additional coolant cost for the long perimeter coverage offered by Wall Mode."
        ).defineInRange("projector_wall_consumption_multiplier", 1.25D, 1.0D, 4.0D);
        // The default 0 blocks healing for affected entities inside a field, while 1 leaves
        // healing unchanged.
        PROJECTOR_REGENERATION_MULTIPLIER = b.comment(
                "Healing multiplier for affected entities inside an active Projector field. Zero blocks regeneration."
        ).defineInRange("projector_regeneration_multiplier", 0.0D, 0.0D, 1.0D);
        b.pop();


        b.push("whiteout_industry");
        // Measured in work units rather than ticks; at 32 RPM one unit completes per tick, so the
        // default 320 takes 320 ticks, or 16 seconds.
        CULTIVATOR_PROCESS_TIME = b.comment(
                "Base work units needed to cultivate one common biomass item. At 32 RPM, one work unit is completed per tick."
        ).defineInRange("cultivator_process_time", 320, 20, 72_000);
        // Measured in millibuckets, so the default 250 is a quarter bucket and the cap of 4000 is
        // four buckets; a value of 0 lets cultivation run with no water.
        CULTIVATOR_WATER_PER_CYCLE = b.comment(
                "Water consumed by one Biomass Cultivator cycle, in millibuckets."
        ).defineInRange("cultivator_water_per_cycle", 250, 0, 4000);
        PROCESSOR_PROCESS_TIME = b.comment(
                "Base work units needed to cryogenically process one biomass item."
        ).defineInRange("cryogenic_processor_process_time", 240, 20, 72_000);
        // A full cartridge holds 54000 units, which is also the upper bound here, so one cycle can
        // never ask for more than a full cartridge; the default 900 gives 60 biomass cycles per
        // cartridge.
        PROCESSOR_BIOMASS_COOLANT = b.comment(
                "Coolant units consumed from a CDU cartridge for one biomass processing cycle. A full cartridge contains 54000 units."
        ).defineInRange("cryogenic_processor_biomass_coolant", 900, 1, 54_000);
        // At 3600 units per Blue Ice block, a full cartridge freezes 15 blocks, and each block
        // also takes the default 1000 mB, one bucket, of water.
        PROCESSOR_BLUE_ICE_COOLANT = b.comment(
                "Coolant units consumed from a CDU cartridge to freeze one Blue Ice block."
        ).defineInRange("cryogenic_processor_blue_ice_coolant", 3600, 1, 54_000);
        PROCESSOR_BLUE_ICE_WATER = b.comment(
                "Water consumed to freeze one Blue Ice block, in millibuckets."
        ).defineInRange("cryogenic_processor_blue_ice_water", 1000, 1, 4000);
        PROCESSOR_BLUE_ICE_PROCESS_TIME = b.comment(
                "Base work units needed to deep-freeze one Blue Ice block."
        ).defineInRange("cryogenic_processor_blue_ice_process_time", 480, 20, 72_000);

        // The default 450 units gives 120 snow batches per full cartridge, and at the default of 4
        // Snowballs per batch that makes 480 Snowballs.
        PROCESSOR_SNOW_COOLANT = b.comment(
                "Coolant units consumed to produce one batch of Snowballs. The Snowball input is a retained crystallisation seed."
        ).defineInRange("cryogenic_processor_snow_coolant", 450, 1, 54_000);
        PROCESSOR_SNOW_WATER = b.comment(
                "Water consumed to produce one batch of Snowballs, in millibuckets."
        ).defineInRange("cryogenic_processor_snow_water", 250, 1, 4000);
        PROCESSOR_SNOW_PROCESS_TIME = b.comment(
                "Base work units needed to produce one batch of Snowballs."
        ).defineInRange("cryogenic_processor_snow_process_time", 160, 20, 72_000);
        PROCESSOR_SNOW_OUTPUT = b.comment(
                "Number of Snowballs produced per snow production cycle."
        ).defineInRange("cryogenic_processor_snow_output", 4, 1, 64);

        // This closes the last section; the build that follows must come after every define,
        // because SPEC is final and is assigned only here.
        b.pop();

        SPEC = b.build();
    }

    private FreezeConfig() {
    }
}
