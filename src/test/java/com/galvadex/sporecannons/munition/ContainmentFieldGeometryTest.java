/*
 * Checks ContainmentFieldGeometry and ContainmentFieldMode as plain values, with no server. Three
 * shared fields use extent 3, wall depth 3 and wall height 9 to test width, bounds and containment
 * in RADIAL mode and in WALL mode facing north and east. Separate geometries test input clamping,
 * scan volume and the order in which scanOffset walks the block offsets. The last loop ties
 * scanOffset to containsBlockOffset over a whole wall.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class ContainmentFieldGeometryTest {
    /**
     * Arguments are mode, facing, extent, wall depth and wall height; RADIAL keeps the facing but
     * the checks below show it playing no part in the sphere.
     */
    private static final ContainmentFieldGeometry RADIAL =
            new ContainmentFieldGeometry(ContainmentFieldMode.RADIAL, Direction.NORTH, 3.0, 3, 9);
    private static final ContainmentFieldGeometry WALL_NORTH =
            new ContainmentFieldGeometry(ContainmentFieldMode.WALL, Direction.NORTH, 3.0, 3, 9);
    private static final ContainmentFieldGeometry WALL_EAST =
            new ContainmentFieldGeometry(ContainmentFieldMode.WALL, Direction.EAST, 3.0, 3, 9);

    /**
     * Compares min and then max corners, each within 1e-9, and names the failing coordinate by its
     * index 0 to 5.
     */
    private static void assertBox(double[] expected, AABB box) {
        double[] actual = {box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ};
        for (int i = 0; i < 6; i++) assertEquals(expected[i], actual[i], 1.0E-9, "coordinate " + i);
    }

    @Test
    void modeNamesAndCycling() {
        // next only alternates between the two modes.
        assertEquals(ContainmentFieldMode.WALL, ContainmentFieldMode.RADIAL.next());
        assertEquals(ContainmentFieldMode.RADIAL, ContainmentFieldMode.WALL.next());
        assertEquals(ContainmentFieldMode.WALL, ContainmentFieldMode.byName(ContainmentFieldMode.WALL.serializedName()));
        // Names are matched exactly; anything else, null included, falls back to RADIAL.
        assertEquals(ContainmentFieldMode.RADIAL, ContainmentFieldMode.byName("WALL"));
        assertEquals(ContainmentFieldMode.RADIAL, ContainmentFieldMode.byName(null));
    }

    @Test
    void constructorNormalisesInputs() {
        // UP is replaced by NORTH, the negative extent becomes 0, and depth and height below 1 are
        // raised to 1.
        ContainmentFieldGeometry geometry =
                new ContainmentFieldGeometry(ContainmentFieldMode.WALL, Direction.UP, -2.0, 0, -5);
        assertEquals(Direction.NORTH, geometry.facing());
        assertEquals(0.0, geometry.extent());
        assertEquals(1, geometry.wallDepth());
        assertEquals(1, geometry.wallHeight());
    }

    @Test
    void widthAndBoundsFollowModeAndFacing() {
        // Radial width is twice the extent (6); the north wall is 7 wide, from -3 to 4 across its
        // facing.
        assertEquals(6.0, RADIAL.width());
        assertEquals(7.0, WALL_NORTH.width());
        // Radial bounds: the centre sits at block + (0.5, 0.7, 0.5), here (10.5, 64.7, -4.5), and
        // each side lies 3 from it.
        assertBox(new double[]{7.5, 61.7, -7.5, 13.5, 67.7, -1.5}, RADIAL.bounds(new BlockPos(10, 64, -5)));
        // The north wall spans x -3..4, z -1..2 for depth 3, and y -3.8..5.2, which is height 9
        // around the 0.7 centre; facing east swaps the x and z spans.
        assertBox(new double[]{-3.0, -3.8, -1.0, 4.0, 5.2, 2.0}, WALL_NORTH.bounds(BlockPos.ZERO));
        assertBox(new double[]{-1.0, -3.8, -3.0, 2.0, 5.2, 4.0}, WALL_EAST.bounds(BlockPos.ZERO));
    }

    @Test
    void containsUsesSphereOrWallSlab() {
        // Exactly 3 above the centre (0.5, 0.7, 0.5) is on the sphere and counts as inside; the
        // point offset by (2.1, 2.3, 0) is about 3.11 away and falls outside.
        assertTrue(RADIAL.contains(BlockPos.ZERO, 0.5, 3.7, 0.5));
        assertFalse(RADIAL.contains(BlockPos.ZERO, 2.6, 3.0, 0.5));
        // 3.5 across the facing is inside a north wall but beyond the depth of an east wall.
        assertTrue(WALL_NORTH.contains(BlockPos.ZERO, 4.0, 0.7, 0.5));
        assertFalse(WALL_EAST.contains(BlockPos.ZERO, 4.0, 0.7, 0.5));
        // z 2.1 passes the north wall's depth edge at 2.0, and y 5.3 passes its top at 5.2.
        assertFalse(WALL_NORTH.contains(BlockPos.ZERO, 0.5, 0.7, 2.1));
        assertFalse(WALL_NORTH.contains(BlockPos.ZERO, 0.5, 5.3, 0.5));
    }

    @Test
    void blockOffsetsAndScanVolume() {
        ContainmentFieldGeometry fractional =
                new ContainmentFieldGeometry(ContainmentFieldMode.RADIAL, Direction.NORTH, 2.5, 3, 9);
        // Extent 2.5 still scans a 7 × 7 × 7 cube (343 blocks); the wall scans 7 wide × 3 deep × 9
        // high, which is 189.
        assertEquals(343, fractional.scanVolume());
        assertEquals(189, new ContainmentFieldGeometry(ContainmentFieldMode.WALL, Direction.NORTH, 2.5, 3, 9).scanVolume());
        // Radial offsets are measured from the block origin.
        assertTrue(RADIAL.containsBlockOffset(new BlockPos(3, 0, 0)));
        assertFalse(RADIAL.containsBlockOffset(new BlockPos(2, 2, 2)));
        // A wall offset sits 0.2 below the field centre: -4 fits a height of 9, +5 does not.
        assertTrue(WALL_NORTH.containsBlockOffset(new BlockPos(0, -4, 0)));
        assertFalse(WALL_NORTH.containsBlockOffset(new BlockPos(0, 5, 0)));
        // Lateral offset 4 lies beyond the wall's seven columns from -3 to 3.
        assertFalse(WALL_NORTH.containsBlockOffset(new BlockPos(4, 0, 0)));
    }

    @Test
    void scanOffsetsWalkTheVolumeAndWrap() {
        ContainmentFieldGeometry cube = new ContainmentFieldGeometry(ContainmentFieldMode.RADIAL, Direction.NORTH, 1.0, 1, 1);
        // The 27 offsets of the 3 × 3 × 3 cube run with x fastest, then z, then y: index 4 gives x
        // 0, z 0, y -1; -1 wraps to 26, which gives (1, 1, 1), and 27 wraps to 0.
        assertEquals(new BlockPos(0, -1, 0), cube.scanOffset(4));
        assertEquals(new BlockPos(1, 1, 1), cube.scanOffset(-1));
        assertEquals(cube.scanOffset(0), cube.scanOffset(27));
        // Depth 4 is asymmetric (-2..1); the lateral axis lies across the facing.
        ContainmentFieldGeometry north = new ContainmentFieldGeometry(ContainmentFieldMode.WALL, Direction.NORTH, 1.0, 4, 3);
        ContainmentFieldGeometry east = new ContainmentFieldGeometry(ContainmentFieldMode.WALL, Direction.EAST, 1.0, 4, 3);
        // Walls vary the lateral axis fastest, then depth, then height: index 9 gives lateral -1,
        // depth -2 + 3 = 1 and height -1, with depth on z facing north and on x facing east.
        assertEquals(new BlockPos(-1, -1, -2), north.scanOffset(0));
        assertEquals(new BlockPos(-1, -1, 1), north.scanOffset(9));
        assertEquals(new BlockPos(1, -1, -1), east.scanOffset(9));
        // Every offset the scan visits must also pass containsBlockOffset.
        for (int i = 0; i < WALL_NORTH.scanVolume(); i++) {
            assertTrue(WALL_NORTH.containsBlockOffset(WALL_NORTH.scanOffset(i)), "offset " + i);
        }
    }
}
