// Stand-in for Minecraft's SoundEvent: plain replacement, see README.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound id; nothing is ever played, so its range is not kept. */
public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) {
        return new SoundEvent(location);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
