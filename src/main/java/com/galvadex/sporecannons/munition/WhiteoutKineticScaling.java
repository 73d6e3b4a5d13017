/*
 * Converts a kinetic speed into Whiteout station and projector values by linear interpolation
 * between four speed points, with one table per value. Speed is taken by magnitude. Non-finite
 * speeds, and speeds below the minimum, give 0; speeds at or above the maximum give the last table
 * entry.
 */
package com.galvadex.sporecannons.munition;

/** Piecewise-linear scaling of Whiteout values by kinetic speed. */
public final class WhiteoutKineticScaling {
    public static final float MINIMUM_SPEED = 32f;
    public static final float MAXIMUM_EFFECTIVE_SPEED = 256f;

    /**
     * Each value table is aligned by index with these speeds.
     */
    private static final float[] SPEEDS = {32f, 64f, 128f, 256f};
    private static final double[] STATION_MULTIPLIERS = {1.0, 1.5, 2.25, 3.0};
    private static final double[] PROJECTOR_RADII = {12.0, 16.0, 24.0, 64.0};
    private static final double[] PROJECTOR_CONSUMPTION = {0.75, 1.0, 1.5, 4.0};
    private static final double[] PROJECTOR_WALL_HEIGHTS = {9.0, 12.0, 18.0, 32.0};

    private WhiteoutKineticScaling() {
    }

    public static double stationMultiplier(float speed) {
        return interpolate(speed, STATION_MULTIPLIERS);
    }

    public static double projectorRadius(float speed) {
        return interpolate(speed, PROJECTOR_RADII);
    }

    public static double projectorConsumption(float speed) {
        return interpolate(speed, PROJECTOR_CONSUMPTION);
    }

    public static double projectorWallHeight(float speed) {
        return interpolate(speed, PROJECTOR_WALL_HEIGHTS);
    }

    /**
     * A speed of 96 lies between 64 and 128 with ratio 0.5, so projectorRadius is 16 + 8 × 0.5 =
     * 20. A speed of -48 is treated as 48, giving a station multiplier of 1.25.
     */
    private static double interpolate(float rawSpeed, double[] values) {
        if (!Float.isFinite(rawSpeed)) return 0.0;
        float speed = Math.abs(rawSpeed);
        if (speed < MINIMUM_SPEED) return 0.0;
        if (speed >= MAXIMUM_EFFECTIVE_SPEED) return values[values.length - 1];
        for (int i = 1; i < SPEEDS.length; i++) {
            if (speed <= SPEEDS[i]) {
                double ratio = (speed - SPEEDS[i - 1]) / (SPEEDS[i] - SPEEDS[i - 1]);
                return values[i - 1] + (values[i] - values[i - 1]) * ratio;
            }
        }
        return values[values.length - 1];
    }
}
