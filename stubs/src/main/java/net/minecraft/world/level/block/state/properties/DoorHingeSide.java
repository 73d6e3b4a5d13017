// Stand-in for Minecraft's DoorHingeSide: plain replacement, see README.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum DoorHingeSide implements StringRepresentable {
    LEFT,
    RIGHT;

    @Override
    public String getSerializedName() {
        return this == LEFT ? "left" : "right";
    }

    @Override
    public String toString() {
        return getSerializedName();
    }
}
