// Stand-in for Minecraft's Position: plain replacement, see README.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
