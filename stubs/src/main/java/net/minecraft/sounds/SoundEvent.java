// Stand-in for Minecraft's SoundEvent: plain replacement, see README.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound id with its audible range; nothing is ever played. */
public class SoundEvent {
    private static final float DEFAULT_RANGE = 16.0F;
    private final ResourceLocation location;
    private final float fixedRange;
    private final boolean newSystem;

    private SoundEvent(ResourceLocation location, float fixedRange, boolean newSystem) {
        this.location = location;
        this.fixedRange = fixedRange;
        this.newSystem = newSystem;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location, DEFAULT_RANGE, false);
    }

    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) {
        return new SoundEvent(location, range, true);
    }

    public ResourceLocation getLocation() {
        return location;
    }

    /** A fixed-range event keeps its range; a variable one reaches further with louder volume. */
    public float getRange(float volume) {
        return newSystem ? fixedRange : (volume > 1.0F ? DEFAULT_RANGE * volume : DEFAULT_RANGE);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
