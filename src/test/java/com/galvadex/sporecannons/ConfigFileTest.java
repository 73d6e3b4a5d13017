/*
 * Writes hand-made TOML into the game's config directory, loads it into the server or client
 * config spec, and checks the values read back: keys grouped under sections, a value clamped to
 * its declared range, absent keys falling back, and an enum read from a string. configFile sets
 * the game directory property before it resolves FMLPaths.CONFIGDIR, so the file is written under
 * the test's own temporary directory. After each test, both specs are reloaded from a file that
 * configFile never writes, and the property is cleared, so one test's values do not carry into the
 * next.
 */
package com.galvadex.sporecannons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Values written to the mod's config files are the values the code reads. */
class ConfigFileTest {
    /**
     * JUnit creates a new empty directory for each test and deletes it afterwards.
     */
    @TempDir
    Path gameDir;

    @AfterEach
    void restoreDefaults() {
        // No file by this name is ever written, so every key takes its default, just as absent
        // keys do in the server test.
        FreezeConfig.SPEC.load(gameDir.resolve("absent.toml"));
        ClientConfig.SPEC.load(gameDir.resolve("absent.toml"));
        System.clearProperty("standin.gamedir");
    }

    private Path configFile(String name, String toml) throws Exception {
        // This must be set before the next line resolves CONFIGDIR, or the file would be written
        // outside the temporary directory.
        System.setProperty("standin.gamedir", gameDir.toString());
        Path file = FMLPaths.CONFIGDIR.get().resolve(name);
        // createDirectories does nothing if the directory already exists, so the client and server
        // files can share it.
        Files.createDirectories(file.getParent());
        Files.writeString(file, toml);
        return file;
    }

    @Test
    void serverConfigReadsSectionedValuesAndKeepsRanges() throws Exception {
        // Entity radius, damage and the player flag come from three different sections, so each
        // section header must be read for its key to be found.
        FreezeConfig.SPEC.load(configFile("sporecannons-server.toml", """
                [freeze_shell]
                entity_radius = 12
                damage = 55.5
                [collateral_cold]
                affect_players = false
                [whiteout_protocol]
                projector_wall_depth = 40
                """));

        assertEquals(12, FreezeConfig.ENTITY_RADIUS.get());
        assertEquals(55.5, FreezeConfig.DAMAGE.get());
        assertFalse(FreezeConfig.AFFECT_PLAYERS.get());
        // Out of the declared 1..9 range: held at the maximum.
        assertEquals(9, FreezeConfig.PROJECTOR_WALL_DEPTH.get());
        // Keys absent from the file keep their defaults.
        assertEquals(6, FreezeConfig.BLOCK_RADIUS.get());
    }

    @Test
    void clientConfigReadsEnumAndIntensity() throws Exception {
        ClientConfig.SPEC.load(configFile("sporecannons-client.toml", """
                [cryogenic_screen_effect]
                intensity = 1.5
                photosensitive_mode = true
                [containment_field]
                effects = "LOW"
                """));

        // EFFECT_INTENSITY holds a value above 1 without clamping it, unlike the wall depth in the
        // server test.
        assertEquals(1.5, ClientConfig.EFFECT_INTENSITY.get());
        assertTrue(ClientConfig.PHOTOSENSITIVE_MODE.get());
        assertEquals(ClientConfig.ContainmentFieldEffects.LOW, ClientConfig.CONTAINMENT_FIELD_EFFECTS.get());
    }
}
