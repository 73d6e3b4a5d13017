/*
 * Immutable shape math for a containment field around a projector, either a sphere of radius
 * extent or an upright wall across the facing axis. Both shapes are centred at the projector's
 * block centre raised 0.7. bounds and contains work in world coordinates. scanOffset walks the
 * enclosing block volume one index at a time, and containsBlockOffset filters those offsets to the
 * true shape.
 */
package com.galvadex.sporecannons.munition;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** Pure field-shape math. */
public record ContainmentFieldGeometry(
        ContainmentFieldMode mode,
        Direction facing,
        double extent,
        int wallDepth,
        int wallHeight) {
    public ContainmentFieldGeometry {
        // Values are normalised: a vertical facing becomes NORTH, a negative extent becomes 0, and
        // depth and height are at least 1.
        if (!facing.getAxis().isHorizontal()) facing = Direction.NORTH;
        extent = Math.max(0.0, extent);
        wallDepth = Math.max(1, wallDepth);
        wallHeight = Math.max(1, wallHeight);
    }

    public double width() {
        // Wall width counts the centre column, so an extent of 3 gives 7.
        return mode == ContainmentFieldMode.RADIAL ? extent * 2.0 : extent * 2.0 + 1.0;
    }

    public AABB bounds(BlockPos projector) {
        double x = projector.getX() + 0.5;
        double y = projector.getY() + 0.7;
        double z = projector.getZ() + 0.5;
        if (mode == ContainmentFieldMode.RADIAL) {
            return new AABB(x - extent, y - extent, z - extent,
                    x + extent, y + extent, z + extent);
        }

        double halfDepth = wallDepth / 2.0;
        double halfHeight = wallHeight / 2.0;
        // With a Z-axis facing the wall spreads along X. Facing north with extent 4 and depth 1
        // gives halfX 4.5 and halfZ 0.5.
        double halfX = facing.getAxis() == Direction.Axis.Z ? extent + 0.5 : halfDepth;
        double halfZ = facing.getAxis() == Direction.Axis.X ? extent + 0.5 : halfDepth;
        return new AABB(x - halfX, y - halfHeight, z - halfZ,
                x + halfX, y + halfHeight, z + halfZ);
    }

    public boolean contains(BlockPos projector, double x, double y, double z) {
        double dx = x - (projector.getX() + 0.5);
        double dy = y - (projector.getY() + 0.7);
        double dz = z - (projector.getZ() + 0.5);

        if (mode == ContainmentFieldMode.RADIAL) {
            // Compares squared distance against the squared radius.
            return dx * dx + dy * dy + dz * dz <= extent * extent;
        }

        // The wall runs across the facing axis with a lateral half-width of extent + 0.5;
        // its depth is measured along the facing axis.
        double lateral = facing.getAxis() == Direction.Axis.Z ? Math.abs(dx) : Math.abs(dz);
        double depth = facing.getAxis() == Direction.Axis.Z ? Math.abs(dz) : Math.abs(dx);
        return lateral <= extent + 0.5
                && depth <= wallDepth / 2.0
                && Math.abs(dy) <= wallHeight / 2.0;
    }

    public int scanVolume() {
        // Uses the ceiling so a fractional extent covers partial blocks: 2.5 becomes 3, giving a
        // side of 7 and 343 offsets.
        int blockExtent = (int) Math.ceil(extent);
        if (mode == ContainmentFieldMode.RADIAL) {
            int side = blockExtent * 2 + 1;
            return side * side * side;
        }
        return (blockExtent * 2 + 1) * wallDepth * wallHeight;
    }

    /** Tests a block offset from the projector without building a world-space box. */
    public boolean containsBlockOffset(BlockPos offset) {
        if (mode == ContainmentFieldMode.RADIAL) {
            // The radial test uses integer offsets directly, while the wall test reuses contains
            // with the block's centre, taking the projector to be at the origin.
            return offset.getX() * offset.getX() + offset.getY() * offset.getY() + offset.getZ() * offset.getZ()
                    <= extent * extent;
        }
        return contains(BlockPos.ZERO, offset.getX() + 0.5, offset.getY() + 0.5, offset.getZ() + 0.5);
    }

    public BlockPos scanOffset(int index) {
        int blockExtent = (int) Math.ceil(extent);
        if (mode == ContainmentFieldMode.RADIAL) {
            int side = blockExtent * 2 + 1;
            int volume = side * side * side;
            // floorMod lets callers pass a running counter, so any index wraps into range. With
            // side 7, index 344 wraps to 1, giving offset (-2, -3, -3).
            int bounded = Math.floorMod(index, volume);
            int x = bounded % side - blockExtent;
            int z = (bounded / side) % side - blockExtent;
            int y = bounded / (side * side) - blockExtent;
            return new BlockPos(x, y, z);
        }

        int lateralSide = blockExtent * 2 + 1;
        int volume = lateralSide * wallDepth * wallHeight;
        int bounded = Math.floorMod(index, volume);
        int lateral = bounded % lateralSide - blockExtent;
        // Depth is centred on the projector: a depth of 3 gives -1 to 1, and a depth of 2 gives -1
        // to 0.
        int depth = (bounded / lateralSide) % wallDepth - wallDepth / 2;
        int y = bounded / (lateralSide * wallDepth) - wallHeight / 2;
        return facing.getAxis() == Direction.Axis.Z
                ? new BlockPos(lateral, y, depth)
                : new BlockPos(depth, y, lateral);
    }
}
