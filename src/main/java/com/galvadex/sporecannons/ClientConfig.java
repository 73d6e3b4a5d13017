/*
 * Builds the per-player client settings for the cryogenic screen overlay and the Projector field
 * visuals into one NeoForge spec, which SporeCannons registers as a CLIENT config. The static
 * block fills every public value handle in order and then seals them into SPEC, so code reads a
 * setting by calling its handle's get() once the config file has loaded.
 */
package com.galvadex.sporecannons;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ClientConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue COLD_SCREEN_EFFECT;
    public static final ModConfigSpec.BooleanValue CYAN_FLASH;
    public static final ModConfigSpec.BooleanValue FROST_VIGNETTE;
    public static final ModConfigSpec.DoubleValue EFFECT_INTENSITY;
    public static final ModConfigSpec.IntValue MAX_DURATION_SECONDS;
    public static final ModConfigSpec.BooleanValue REDUCED_FLASHING;
    public static final ModConfigSpec.BooleanValue PHOTOSENSITIVE_MODE;
    public static final ModConfigSpec.EnumValue<ContainmentFieldEffects>
            CONTAINMENT_FIELD_EFFECTS;

    static {
        // Each push opens a TOML section and the matching pop closes it, so keys land under paths
        // such as cryogenic_screen_effect.enabled; a push without its pop would nest the next
        // section inside this one.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        b.push("cryogenic_screen_effect");
        COLD_SCREEN_EFFECT =
                b.comment(
                                "Enable the turquoise cryogenic afterglow."
                        )
                        .define("enabled", true);
        CYAN_FLASH =
                b.comment(
                                "Enable the brief cyan-white flash at the start of exposure."
                        )
                        .define("cyan_flash", true);
        FROST_VIGNETTE =
                b.comment(
                                "Render frost around the edge of the screen."
                        )
                        .define("frost_vignette", true);
        // A multiplier from 0 to 2 with default 1; a value in the file outside that range is
        // corrected when the config loads.
        EFFECT_INTENSITY =
                b.comment(
                                "Personal intensity multiplier for the complete screen effect."
                        )
                        .defineInRange("intensity", 1.0D, 0.0D, 2.0D);
        // Counted in seconds, so the default caps one afterglow at 30 seconds, and the range keeps
        // the cap between 1 second and 1 minute.
        MAX_DURATION_SECONDS =
                b.comment(
                                "Personal cap for one cryogenic afterglow."
                        )
                        .defineInRange(
                                "max_duration_seconds", 30, 1, 60
                        );
        REDUCED_FLASHING =
                b.comment(
                                "Shorten and soften the initial bright flash."
                        )
                        .define("reduced_flashing", false);
        PHOTOSENSITIVE_MODE =
                b.comment(
                                "Accessibility mode: removes the white flash and strongly reduces overlay intensity."
                        )
                        .define("photosensitive_mode", false);
        b.pop();

        b.push("containment_field");
        CONTAINMENT_FIELD_EFFECTS = b.comment(
                        "Client-only Projector field visualization quality. Does not affect server mechanics."
                )
                .defineEnum("effects", ContainmentFieldEffects.NORMAL);
        b.pop();
        // build() has to come after every define and the final pop, since SPEC is a final field
        // assigned once here and keys added later would not be part of it.
        SPEC = b.build();
    }
    public enum ContainmentFieldEffects { OFF, LOW, NORMAL, HIGH }

    private ClientConfig() {
    }
}
