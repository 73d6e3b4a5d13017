package com.galvadex.sporecannons.facility;

/**
 * The furniture layouts FacilityScreen draws. Each kind holds as many slots as its layout shows.
 */
public enum FacilityKind {
    WORKBENCH(18),
    STORAGE(12),
    TECHNICAL(35),
    TERMINAL(2);

    private final int slots;

    FacilityKind(int slots) {this.slots = slots;}

    public int slots() {return slots;}
}
