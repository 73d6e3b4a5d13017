/*
 * Tracks, for each server level, the containment fields that are currently active, keyed by
 * origin, with each field's geometry and the game tick it was last tracked. A field stays active
 * only while track keeps being called: onLevelTick drops any field not seen in the last two ticks.
 * onLivingHeal scales or cancels healing for affected entities standing inside any active field.
 */
package com.galvadex.sporecannons.field;

import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.munition.ContainmentFieldGeometry;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class ActiveContainmentFields {
    /**
     * Weak keys let an unloaded level's entry go once nothing else holds the level.
     */
    private static final Map<ServerLevel, Map<BlockPos, ActiveField>> FIELDS = new WeakHashMap<>();

    private ActiveContainmentFields() {
    }

    public static void track(ServerLevel level, BlockPos origin, ContainmentFieldGeometry geometry) {
        // Tracking the same origin again replaces its entry and so refreshes lastSeen; the
        // immutable copy keeps a mutable key from changing under the map.
        FIELDS.computeIfAbsent(level, ignored -> new HashMap<>())
            .put(origin.immutable(), new ActiveField(geometry, level.getGameTime()));
    }

    public static void remove(ServerLevel level, BlockPos origin) {
        Map<BlockPos, ActiveField> fields = FIELDS.get(level);
        if (fields == null) return;
        fields.remove(origin);
        if (fields.isEmpty()) FIELDS.remove(level);
    }

    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.level() instanceof ServerLevel level) || !WhiteoutTargeting.isAffected(entity) || !contains(level, entity)) return;
        float multiplier = FreezeConfig.PROJECTOR_REGENERATION_MULTIPLIER.get().floatValue();
        // A multiplier of 0 or below cancels the heal; 0.5 turns a 4-point heal into 2.
        if (multiplier <= 0F) event.setCanceled(true);
        else event.setAmount(event.getAmount() * multiplier);
    }

    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Map<BlockPos, ActiveField> fields = FIELDS.get(level);
        if (fields == null) return;
        // At game time 100 the cutoff is 98, so a field last seen at 97 is removed and one seen at
        // 98 stays.
        long oldestValidTick = level.getGameTime() - 2;
        fields.entrySet().removeIf(entry -> entry.getValue().lastSeen() < oldestValidTick);
        if (fields.isEmpty()) FIELDS.remove(level);
    }

    private static boolean contains(ServerLevel level, LivingEntity entity) {
        Map<BlockPos, ActiveField> fields = FIELDS.get(level);
        if (fields == null || fields.isEmpty()) return false;
        for (Map.Entry<BlockPos, ActiveField> entry : fields.entrySet()) {
            if (entry.getValue().geometry().contains(entry.getKey(), entity.getX(), entity.getY(), entity.getZ())) return true;
        }
        return false;
    }

    private record ActiveField(ContainmentFieldGeometry geometry, long lastSeen) {
    }
}
