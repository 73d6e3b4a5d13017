// Stand-in for Minecraft's CriterionTrigger: plain replacement, see README.
package net.minecraft.advancements;

/** An advancement trigger type, registered in BuiltInRegistries.TRIGGER_TYPES. */
public interface CriterionTrigger<T extends CriterionTriggerInstance> {
}
