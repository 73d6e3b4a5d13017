// Stand-in for Minecraft's SimpleCriterionTrigger: plain replacement, see README.
package net.minecraft.advancements.critereon;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.level.ServerPlayer;

/**
 * A trigger fired for one player. The stand-in has no advancement files to grant, so it counts
 * each firing per player; timesTriggered reads the count back.
 */
public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final Map<UUID, Integer> fired = new ConcurrentHashMap<>();

    protected void trigger(ServerPlayer player, Predicate<T> testTrigger) {
        fired.merge(player.getUUID(), 1, Integer::sum);
    }

    /** Stand-in: how often this trigger fired for the player. */
    public int timesTriggered(ServerPlayer player) {
        return fired.getOrDefault(player.getUUID(), 0);
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
    }
}
