package com.galvadex.sporecannons.gametest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.gametest.framework.StandInGameTestRunner;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** The mod's game tests, run by the launcher's game-test server on the stand-in level. */
class GameTestsThroughLauncherTest {
    private static final String TEMPLATE_TEST = "whiteoutcompatibilitygametests.regionalstationtemplateloadswithrotatablebounds";

    @Test
    void everyGameTestButTheStructureTemplateOnePasses() {
        List<StandInGameTestRunner.Result> results =
                StandInGameTestRunner.run(WhiteoutCompatibilityGameTests.class, StandInLauncher.boot().overworld());

        assertEquals(13, results.size());
        for (StandInGameTestRunner.Result result : results) {
            // Structure files are scenes and are not shipped, so the template test has nothing to load.
            if (result.name().equals(TEMPLATE_TEST)) assertFalse(result.passed(), result.name());
            else assertTrue(result.passed(), result.name() + ": " + result.message());
        }
    }
}
