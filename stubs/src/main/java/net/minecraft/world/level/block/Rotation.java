// Stand-in for Minecraft's Rotation: plain replacement, see README.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/**
 * A quarter-turn count about the vertical axis.
 */
public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    public Rotation getRotated(Rotation other) {
        return values()[(ordinal() + other.ordinal()) % 4];
    }

    public Direction rotate(Direction direction) {
        if (direction.getAxis() == Direction.Axis.Y) return direction;
        return switch (this) {
            case NONE -> direction;
            case CLOCKWISE_90 -> direction.getClockWise();
            case CLOCKWISE_180 -> direction.getOpposite();
            case COUNTERCLOCKWISE_90 -> direction.getCounterClockWise();
        };
    }

    public int rotate(int rotation, int positionCount) {
        int turn = switch (this) {
            case NONE -> 0;
            case CLOCKWISE_90 -> positionCount / 4;
            case CLOCKWISE_180 -> positionCount / 2;
            case COUNTERCLOCKWISE_90 -> positionCount * 3 / 4;
        };
        return Math.floorMod(rotation + turn, positionCount);
    }
}
