// Stand-in for Minecraft's DustParticleOptions: plain replacement, see README.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Coloured dust particles; nothing is drawn. */
public class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(Vector3f color, float scale) {
    }
}
