/*
 * Delays freeze-shell detonations by a fixed countdown, with a separate queue for each server
 * level. schedule plays the activation cues and warning at once, then appends a pending entry.
 * onLevelTick runs once per post level tick: it counts every queued entry down by one and passes
 * finished ones to FreezeShellProjectile.completeDetonation. signalProjectile and signalMine play
 * the same cues but queue nothing. A level's queue is created on first use and removed as soon as
 * it empties.
 */
package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.registry.SporeCannonsSounds;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class CDUActivationManager {
    /**
     * Countdown length in level ticks. An entry scheduled with 40 detonates on the 40th post-tick
     * after scheduling, which is two seconds at the normal 20 ticks per second.
     */
    public static final int ACTIVATION_TICKS = 40;

    public enum Cue { STANDARD, SENSOR, MINE }
    /**
     * Keyed weakly by level, so a queue does not keep its level reachable. onLevelTick removes
     * queues that become empty.
     */
    private static final Map<ServerLevel, ArrayDeque<PendingActivation>> PENDING = new WeakHashMap<>();
    private CDUActivationManager() {}

    public static void schedule(ServerLevel level, Vec3 center, FreezeShellTier tier, @Nullable UUID responsiblePlayer, Cue cue) {
        // Cues play before queueing, so the warning is heard for the whole countdown rather than
        // at detonation.
        signal(level, center, tier, cue);
        PENDING.computeIfAbsent(level, ignored -> new ArrayDeque<>()).addLast(new PendingActivation(center, tier, responsiblePlayer, ACTIVATION_TICKS));
    }
    public static void signalProjectile(ServerLevel level, Vec3 center, FreezeShellTier tier, Cue cue) {
        signal(level, center, tier, cue);
    }
    public static void signalMine(ServerLevel level, Vec3 center, FreezeShellTier tier) {
        signal(level, center, tier, Cue.MINE);
    }
    /**
     * Every cue gets the tier's activation sound and the field-terminal warning. STANDARD and
     * SENSOR each add their own fuze sound, while MINE adds nothing extra. A null player in
     * playSound sends the sound to every nearby player.
     */
    private static void signal(ServerLevel level, Vec3 center, FreezeShellTier tier, Cue cue) {
        BlockPos pos = BlockPos.containing(center);
        level.playSound(null, pos, activationSound(tier), SoundSource.BLOCKS, 1.15f, 1f);
        if (cue == Cue.STANDARD) {
            level.playSound(null, pos, SporeCannonsSounds.STANDARD_FUZE_TRIGGER.get(), SoundSource.BLOCKS, 0.9f, 1f);
        } else if (cue == Cue.SENSOR) {
            level.playSound(null, pos, SporeCannonsSounds.SENSOR_FUZE_LOCK.get(), SoundSource.BLOCKS, 0.95f, 1f);
        }
        CDUFieldTerminal.activationWarning(level, center, tier);
    }

    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ArrayDeque<PendingActivation> queue = PENDING.get(level);
        if (queue == null || queue.isEmpty()) return;
        // The size is taken once, so entries put back at the tail are visited exactly once per
        // tick. Anything appended during the loop waits until the next tick.
        int count = queue.size();
        for (int i = 0; i < count; i++) {
            PendingActivation activation = queue.removeFirst();
            activation.ticks--;
            if (activation.ticks <= 0) {
                FreezeShellProjectile.completeDetonation(level, activation.center, activation.tier, activation.responsiblePlayer);
            } else {
                queue.addLast(activation);
            }
        }
        // Dropping the empty queue keeps the map small. The next schedule call recreates it
        // through computeIfAbsent.
        if (queue.isEmpty()) PENDING.remove(level);
    }

    private static SoundEvent activationSound(FreezeShellTier tier) {
        return switch (tier) {
            case I, II -> SporeCannonsSounds.CDU_ACTIVATION_LIGHT.get();
            case III, IV -> SporeCannonsSounds.CDU_ACTIVATION_REINFORCED.get();
            case V -> SporeCannonsSounds.CDU_ACTIVATION_STRATEGIC.get();
            case VI -> SporeCannonsSounds.CDU_ACTIVATION_ABSOLUTE_ZERO.get();
        };
    }
    private static final class PendingActivation {
        /**
         * ticks is the only mutable field and is decremented in place by onLevelTick.
         */
        private final Vec3 center; private final FreezeShellTier tier; @Nullable private final UUID responsiblePlayer; private int ticks;
        private PendingActivation(Vec3 center, FreezeShellTier tier, @Nullable UUID responsiblePlayer, int ticks) { this.center = center; this.tier = tier; this.responsiblePlayer = responsiblePlayer; this.ticks = ticks; }
    }
}
