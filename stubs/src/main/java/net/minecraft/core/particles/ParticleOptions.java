// Stand-in for Minecraft's ParticleOptions: plain replacement, see README.
package net.minecraft.core.particles;

/** What a particle send names; the stand-in draws nothing. */
public interface ParticleOptions {
}
