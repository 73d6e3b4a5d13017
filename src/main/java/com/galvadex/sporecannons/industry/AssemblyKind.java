/*
 * Names the two service-controller assembly kinds, each carrying a fixed string id returned by
 * id().
 */
package com.galvadex.sporecannons.industry;

public enum AssemblyKind {
    PROJECTOR("projector_service_controller"),
    REFUELLING("refuelling_service_controller");

    private final String id;

    AssemblyKind(String id) {this.id = id;}

    public String id() {return id;}
}
