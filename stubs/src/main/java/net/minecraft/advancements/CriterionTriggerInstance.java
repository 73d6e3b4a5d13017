// Stand-in for Minecraft's CriterionTriggerInstance: plain replacement, see README.
package net.minecraft.advancements;

/** The conditions one advancement criterion sets on its trigger. */
public interface CriterionTriggerInstance {
}
