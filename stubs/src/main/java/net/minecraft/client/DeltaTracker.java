// Stand-in for Minecraft's DeltaTracker: plain replacement, see README.
package net.minecraft.client;

/** How far the frame is into the current tick. */
public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return 1.0F;
        }
    };

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
