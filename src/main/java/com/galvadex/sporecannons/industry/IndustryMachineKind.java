/*
 * Names the two industry machine kinds, each carrying a fixed string id returned by id().
 */
package com.galvadex.sporecannons.industry;

public enum IndustryMachineKind {
    CULTIVATOR("biomass_cultivator"),
    CRYOGENIC_PROCESSOR("cryogenic_biomass_processor");

    private final String id;

    IndustryMachineKind(String id) {this.id = id;}

    public String id() {return id;}
}
