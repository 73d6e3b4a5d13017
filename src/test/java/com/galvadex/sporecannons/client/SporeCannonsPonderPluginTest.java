/*
 * Checks the Ponder plugin that the launcher boot registers. It first gathers storyboard entries
 * from every component list and requires 17 distinct ones. It then requires the whiteout tag to be
 * registered, listed in the index and to include the field scanner. Finally it runs each
 * storyboard's program in a fresh SceneBuilder and requires the scene to finish and every lang key
 * it used to have a translation.
 */
package com.galvadex.sporecannons.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** Ponder, as the launcher hands it the plugin: the storyboards, the tag, and each program run to its end. */
class SporeCannonsPonderPluginTest {
    @Test
    void everyStoryboardRunsToItsEndWithItsTextInTheLangFile() {
        StandInLauncher.boot();
        // Equal entries that appear under several components merge in the set, so the count of 17
        // counts distinct storyboards and keeps first-seen order.
        Set<PonderIndex.StoryBoardEntry> storyboards = new LinkedHashSet<>();
        PonderIndex.STORYBOARDS.values().forEach(storyboards::addAll);
        assertEquals(17, storyboards.size());
        PonderIndex.Tag tag = PonderIndex.TAGS.get(SporeCannonsPonderPlugin.WHITEOUT_PROTOCOL);
        assertTrue(tag.registered && tag.inIndex);
        assertTrue(tag.members.contains(com.galvadex.sporecannons.SporeCannons.id("cdu_field_scanner")));

        for (PonderIndex.StoryBoardEntry entry : storyboards) {
            SceneBuilder scene = new SceneBuilder(entry.namespace());
            entry.storyBoard().program(scene, new SceneBuildingUtil());
            // The schematic path is the failure message, so a scene that stops early names the
            // storyboard at fault.
            assertTrue(scene.finished(), entry.schematicPath());
            for (Map.Entry<String, String> text : scene.lang().entrySet()) {
                // Component.translatable falls back to the key itself when no translation exists,
                // so getting the key back means the lang file lacks that entry.
                assertNotEquals(text.getKey(), Component.translatable(text.getKey()).getString(), "missing lang " + text.getKey());
            }
        }
    }
}
