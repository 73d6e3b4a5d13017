// Stand-in for Minecraft's DimensionType: plain replacement, see README.
package net.minecraft.world.level.dimension;

/**
 * The fixed traits of a dimension the mod reads: build range, sky and heat. The three vanilla
 * ones are constants here.
 */
public record DimensionType(boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, boolean natural,
                            double coordinateScale, int minY, int height, int logicalHeight, float ambientLight) {
    public static final DimensionType OVERWORLD = new DimensionType(true, false, false, true, 1.0, -64, 384, 384, 0.0F);
    public static final DimensionType NETHER = new DimensionType(false, true, true, false, 8.0, 0, 256, 128, 0.1F);
    public static final DimensionType END = new DimensionType(false, false, false, false, 1.0, 0, 256, 256, 0.0F);
}
