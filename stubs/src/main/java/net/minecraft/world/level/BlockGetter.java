// Stand-in for Minecraft's BlockGetter: plain replacement, see README.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Read access to blocks, and ray casts through them.
 */
public interface BlockGetter extends LevelHeightAccessor {
    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    /**
     * Walks the blocks the segment passes through, in order, and returns the first hit on a
     * block shape or fluid the context selects; a miss at the end point otherwise.
     */
    default BlockHitResult clip(ClipContext context) {
        // This stub walks the segment from its exact endpoints. The game's clip first stretches it
        // by a tiny fraction past each end before walking.
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 back = from.subtract(to);
        if (from.equals(to)) {
            return BlockHitResult.miss(to, Direction.getNearest(back.x, back.y, back.z), BlockPos.containing(to));
        }
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        int x = (int) Math.floor(from.x);
        int y = (int) Math.floor(from.y);
        int z = (int) Math.floor(from.z);
        int endX = (int) Math.floor(to.x);
        int endY = (int) Math.floor(to.y);
        int endZ = (int) Math.floor(to.z);
        int stepX = (int) Math.signum(dx);
        int stepY = (int) Math.signum(dy);
        int stepZ = (int) Math.signum(dz);
        double deltaX = stepX == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dx);
        double deltaY = stepY == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dy);
        double deltaZ = stepZ == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dz);
        double nextX = stepX == 0 ? Double.MAX_VALUE : deltaX * (stepX > 0 ? x + 1 - from.x : from.x - x);
        double nextY = stepY == 0 ? Double.MAX_VALUE : deltaY * (stepY > 0 ? y + 1 - from.y : from.y - y);
        double nextZ = stepZ == 0 ? Double.MAX_VALUE : deltaZ * (stepZ > 0 ? z + 1 - from.z : from.z - z);
        int steps = Math.abs(endX - x) + Math.abs(endY - y) + Math.abs(endZ - z) + 1;
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            // The block hit here is the raw shape clip. The game also clips the block's
            // interaction shape, and takes that hit's face when it lies closer to the start.
            BlockHitResult blockHit = clipShape(context.getBlockShape(state, this, pos), pos, from, to);
            FluidState fluid = getFluidState(pos);
            BlockHitResult fluidHit = context.isFluidSelected(fluid)
                    ? clipShape(context.getFluidShape(fluid, this, pos), pos, from, to) : null;
            if (blockHit != null || fluidHit != null) {
                if (blockHit == null) return fluidHit;
                if (fluidHit == null) return blockHit;
                return from.distanceToSqr(blockHit.getLocation()) <= from.distanceToSqr(fluidHit.getLocation()) ? blockHit : fluidHit;
            }
            if (x == endX && y == endY && z == endZ) break;
            if (nextX <= nextY && nextX <= nextZ) {
                x += stepX;
                nextX += deltaX;
            } else if (nextY <= nextZ) {
                y += stepY;
                nextY += deltaY;
            } else {
                z += stepZ;
                nextZ += deltaZ;
            }
        }
        return BlockHitResult.miss(to, Direction.getNearest(back.x, back.y, back.z), BlockPos.containing(to));
    }

    /**
     * The nearest entry of the segment into one of the shape's boxes placed at pos, or null.
     */
    @Nullable
    private static BlockHitResult clipShape(VoxelShape shape, BlockPos pos, Vec3 from, Vec3 to) {
        if (shape.isEmpty()) return null;
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double best = Double.MAX_VALUE;
        Direction bestFace = null;
        for (AABB box : shape.toAabbs()) {
            AABB placed = box.move(pos);
            double[] min = {placed.minX, placed.minY, placed.minZ};
            double[] max = {placed.maxX, placed.maxY, placed.maxZ};
            if (placed.contains(from)) {
                return new BlockHitResult(from, Direction.getNearest(-delta[0], -delta[1], -delta[2]), pos, true);
            }
            double enter = 0.0;
            double exit = 1.0;
            int enterAxis = -1;
            boolean missed = false;
            for (int axis = 0; axis < 3 && !missed; axis++) {
                if (delta[axis] == 0.0) {
                    if (start[axis] < min[axis] || start[axis] > max[axis]) missed = true;
                    continue;
                }
                double t1 = (min[axis] - start[axis]) / delta[axis];
                double t2 = (max[axis] - start[axis]) / delta[axis];
                double near = Math.min(t1, t2);
                double far = Math.max(t1, t2);
                if (near > enter) {
                    enter = near;
                    enterAxis = axis;
                }
                exit = Math.min(exit, far);
                if (enter > exit) missed = true;
            }
            if (missed || enterAxis < 0 || enter >= best) continue;
            best = enter;
            bestFace = switch (enterAxis) {
                case 0 -> delta[0] > 0 ? Direction.WEST : Direction.EAST;
                case 1 -> delta[1] > 0 ? Direction.DOWN : Direction.UP;
                default -> delta[2] > 0 ? Direction.NORTH : Direction.SOUTH;
            };
        }
        if (bestFace == null) return null;
        Vec3 location = new Vec3(from.x + delta[0] * best, from.y + delta[1] * best, from.z + delta[2] * best);
        return new BlockHitResult(location, bestFace, pos, false);
    }
}
