/*
 * Decides which entity types and block states the Whiteout containment effect reaches, from four
 * tag keys under the mod's namespace plus a vanilla freeze tag. Entity checks test immunity first,
 * then explicit or freeze-sensitive membership, then a namespace fallback. Block checks pair a
 * cleanable tag with an immunity tag that overrides it.
 */
package com.galvadex.sporecannons.field;

import com.galvadex.sporecannons.SporeCannons;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Centralized targeting and cleansing predicates for Whiteout. */
public final class WhiteoutTargeting {
    /**
     * Entity-type tag that puts a type under the effect, unless the type is also in
     * CONTAINMENT_IMMUNE.
     */
    public static final TagKey<EntityType<?>> CONTAINMENT_AFFECTED = TagKey.create(
            Registries.ENTITY_TYPE,
            SporeCannons.id("containment_affected"));

    /**
     * Shares the path "containment_immune" with CONTAINMENT_BLOCK_IMMUNE but is keyed to the
     * entity-type registry, so the two are separate tags.
     */
    public static final TagKey<EntityType<?>> CONTAINMENT_IMMUNE = TagKey.create(
            Registries.ENTITY_TYPE,
            SporeCannons.id("containment_immune"));

    public static final TagKey<Block> CONTAINMENT_CLEANABLE = TagKey.create(
            Registries.BLOCK,
            SporeCannons.id("containment_cleanable"));

    public static final TagKey<Block> CONTAINMENT_BLOCK_IMMUNE = TagKey.create(
            Registries.BLOCK,
            SporeCannons.id("containment_immune"));

    private WhiteoutTargeting() {
    }

    /**
     * Immunity is tested first, so a type in both the immune and affected tags is not affected.
     */
    public static boolean isAffected(Entity entity) {
        if (entity.getType().is(CONTAINMENT_IMMUNE)) {
            return false;
        }
        // Explicitly tagged or vanilla freeze-sensitive creatures are affected; otherwise fall back to the "spore" namespace.
        if (entity.getType().is(CONTAINMENT_AFFECTED)
                || entity.getType().is(EntityTypeTags.FREEZE_HURTS_EXTRA_TYPES)) {
            return true;
        }
        // Reads the type's built-in registry key, so a type registered as spore:x is affected even
        // when it is in no tag.
        ResourceLocation id = entity.getType().builtInRegistryHolder().key().location();
        return "spore".equals(id.getNamespace());
    }

    /**
     * A block state in both the cleanable and immune tags yields false.
     */
    public static boolean isExplicitlyCleanable(BlockState state) {
        return state.is(CONTAINMENT_CLEANABLE) && !state.is(CONTAINMENT_BLOCK_IMMUNE);
    }

    public static boolean isBlockImmune(BlockState state) {
        return state.is(CONTAINMENT_BLOCK_IMMUNE);
    }
}
