/*
 * Checks WhiteoutKineticScaling's speed-to-value lookups. Speeds under 32 or not finite give zero,
 * speeds between table steps are interpolated, the sign of the speed is ignored, and 256 or more
 * gives the table's last entry.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WhiteoutKineticScalingTest {
    private static final double EPSILON = 1.0E-9;

    @Test
    void belowMinimumAndNonFiniteSpeedsGiveZero() {
        assertEquals(0.0, WhiteoutKineticScaling.stationMultiplier(31.9f), EPSILON);
        assertEquals(0.0, WhiteoutKineticScaling.stationMultiplier(Float.NaN), EPSILON);
        // Positive infinity counts as non-finite and gives zero, while a large finite speed such
        // as 10 000 gives the last entry.
        assertEquals(0.0, WhiteoutKineticScaling.projectorRadius(Float.POSITIVE_INFINITY), EPSILON);
        // The minimum itself already gives the first entry.
        assertEquals(12.0, WhiteoutKineticScaling.projectorRadius(32f), EPSILON);
    }

    @Test
    void interpolatesBetweenStepsIgnoringSign() {
        assertEquals(1.875, WhiteoutKineticScaling.stationMultiplier(96f), EPSILON);
        assertEquals(20.0, WhiteoutKineticScaling.projectorRadius(-96f), EPSILON);
        assertEquals(1.25, WhiteoutKineticScaling.projectorConsumption(96f), EPSILON);
    }

    @Test
    void maximumAndAboveGiveLastEntry() {
        assertEquals(32.0, WhiteoutKineticScaling.projectorWallHeight(256f), EPSILON);
        assertEquals(4.0, WhiteoutKineticScaling.projectorConsumption(10_000f), EPSILON);
    }
}
