// Stand-in for Minecraft's SoundType: plain replacement, see README.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

/**
 * The sounds a block makes. Sounds do nothing in the stand-in; the events are kept so code can
 * read them back.
 */
public class SoundType {
    /**
     * Each constant here holds null for all five events, so the getters return null, unlike
     * Minecraft, where every sound type carries real sound events.
     */
    public static final SoundType GRAVEL = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType METAL = new SoundType(1.0F, 1.5F, null, null, null, null, null);
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SAND = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SNOW = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType NETHERRACK = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SOUL_SAND = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType DEEPSLATE = new SoundType(1.0F, 1.0F, null, null, null, null, null);

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    public SoundEvent getStepSound() {
        return stepSound;
    }

    public SoundEvent getHitSound() {
        return hitSound;
    }

    public SoundEvent getFallSound() {
        return fallSound;
    }
}
