/*
 * Two-valued field mode with a lowercase serialized name and a toggle that flips between the two
 * values.
 */
package com.galvadex.sporecannons.munition;

public enum ContainmentFieldMode {
    RADIAL("radial"),
    WALL("wall");

    private final String serializedName;

    ContainmentFieldMode(String serializedName) {
        this.serializedName = serializedName;
    }

    public String serializedName() {
        return serializedName;
    }

    public ContainmentFieldMode next() {
        return this == RADIAL ? WALL : RADIAL;
    }

    public static ContainmentFieldMode byName(String name) {
        for (ContainmentFieldMode mode : values()) {
            if (mode.serializedName.equals(name)) {
                return mode;
            }
        }
        // Any name that matches no mode, including null, falls back to RADIAL instead of failing.
        return RADIAL;
    }
}
