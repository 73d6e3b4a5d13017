package com.galvadex.sporecannons.facility;

import net.minecraft.util.StringRepresentable;

/**
 * Where a block sits along one axis of a storage cube. SINGLE means it is not part of a cube. The
 * serialized names are the block state values, so they must stay lowercase.
 */
public enum MultiblockPart implements StringRepresentable {
    SINGLE("single"),
    MIN("min"),
    MIDDLE("middle"),
    MAX("max");

    private final String name;

    MultiblockPart(String name) {this.name = name;}

    @Override
    public String getSerializedName() {return name;}
}
