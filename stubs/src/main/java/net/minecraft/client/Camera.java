// Stand-in for Minecraft's Camera: plain replacement, see README.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The point the world is seen from: the eyes of the client's camera entity. */
public class Camera {
    private final Minecraft minecraft;

    public Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Vec3 getPosition() {
        Entity entity = minecraft.getCameraEntity();
        return entity == null ? Vec3.ZERO : entity.getEyePosition();
    }
}
