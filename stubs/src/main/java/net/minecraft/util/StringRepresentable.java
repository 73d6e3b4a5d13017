// Stand-in for Minecraft's StringRepresentable: plain replacement, see README.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
