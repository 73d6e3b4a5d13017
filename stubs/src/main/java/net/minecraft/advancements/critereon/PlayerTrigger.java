// Stand-in for Minecraft's PlayerTrigger: plain replacement, see README.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;

/** A trigger whose criteria check only the player. */
public class PlayerTrigger extends SimpleCriterionTrigger<PlayerTrigger.TriggerInstance> {
    public void trigger(ServerPlayer player) {
        this.trigger(player, instance -> true);
    }

    public record TriggerInstance() implements SimpleCriterionTrigger.SimpleInstance {
    }
}
