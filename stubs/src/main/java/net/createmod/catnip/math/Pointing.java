// Stand-in for Catnip's Pointing: the direction an input hint points.
package net.createmod.catnip.math;

public enum Pointing {
    UP, LEFT, DOWN, RIGHT
}
