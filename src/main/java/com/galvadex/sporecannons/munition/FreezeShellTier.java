package com.galvadex.sporecannons.munition;

import com.galvadex.sporecannons.FreezeConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public enum FreezeShellTier {
    I("freeze_shell", "I", 0, 0, 1.0, 0, 0.0, 6.0f, 160),
    II("freeze_shell_ii", "II", 12, 10, 2.0, 200, 0.5, 10.0f, 220),
    III("freeze_shell_iii", "III", 37, 26, 4.0, 400, 1.0, 16.0f, 300),
    IV("freeze_shell_iv", "IV", 72, 58, 7.0, 800, 1.5, 24.0f, 420),
    V("freeze_shell_v", "V", 142, 122, 10.5, 1200, 2.0, 32.0f, 560),
    VI("freeze_shell_vi", "VI", 242, 244, 16.0, 1800, 3.0, 40.0f, 720);

    private final String id;
    private final String roman;
    private final int entityRadiusBonus;
    private final int blockRadiusBonus;
    private final double damageMultiplier;
    private final int durationBonus;
    private final double addedChargePower;
    private final float collateralDamage;
    private final int collateralFrozenTicks;

    FreezeShellTier(String id, String roman, int entityRadiusBonus, int blockRadiusBonus, double damageMultiplier, int durationBonus, double addedChargePower, float collateralDamage, int collateralFrozenTicks) {
        this.id = id;
        this.roman = roman;
        this.entityRadiusBonus = entityRadiusBonus;
        this.blockRadiusBonus = blockRadiusBonus;
        this.damageMultiplier = damageMultiplier;
        this.durationBonus = durationBonus;
        this.addedChargePower = addedChargePower;
        this.collateralDamage = collateralDamage;
        this.collateralFrozenTicks = collateralFrozenTicks;
    }

    public String id() { return id; }
    public String roman() { return roman; }
    /**
     * Adds the tier's fixed bonus to the configured base; a base of 8 at tier III gives 8 + 37 =
     * 45.
     */
    public int entityRadius() { return FreezeConfig.ENTITY_RADIUS.get() + entityRadiusBonus; }
    public int blockRadius() { return FreezeConfig.BLOCK_RADIUS.get() + blockRadiusBonus; }
    /**
     * The product is taken in double and then narrowed, so a base of 4.0 at tier IV gives 28.0f.
     */
    public float damage() { return (float) (FreezeConfig.DAMAGE.get() * damageMultiplier); }
    public int duration() { return FreezeConfig.DURATION.get() + durationBonus; }
    public int frostbiteAmplifier() { return ordinal(); }
    public double addedChargePower() { return addedChargePower; }
    public float collateralDamage() { return collateralDamage; }
    public int collateralFrozenTicks() { return collateralFrozenTicks; }

    public int screenEffectTicks() {
        return switch (this) {
            case I -> 30;
            case II -> 60;
            case III -> 100;
            case IV -> 180;
            case V -> 300;
            case VI -> 500;
        };
    }

    public int snowfallTicks() {
        return switch (this) {
            case I -> 40;
            case II -> 80;
            case III -> 140;
            case IV -> 240;
            case V -> 360;
            case VI -> 600;
        };
    }

    public int snowRadius() {
        return switch (this) {
            case I -> 4;
            case II -> 8;
            case III -> 16;
            case IV -> 28;
            case V -> 45;
            case VI -> 70;
        };
    }

    public int maximumSnowLayers() {
        return switch (this) {
            case I -> 2;
            case II -> 3;
            case III -> 4;
            case IV -> 6;
            case V, VI -> 8;
        };
    }

    public int freshBileShatterRadius() {
        return switch (this) {
            case I, II -> 0;
            // Floors at 4 blocks: a block radius of 8 gives 8 / 4 = 2, which is raised to 4.
            case III -> Math.max(4, blockRadius() / 4);
            case IV -> blockRadius() / 2;
            case V -> blockRadius() * 2 / 3;
            case VI -> blockRadius() * 9 / 10;
        };
    }

    public int containmentRadius() {
        return switch (this) {
            case I -> 4;
            case II -> 8;
            case III -> 16;
            case IV -> 28;
            case V -> 45;
            case VI -> 70;
        };
    }

    public int containmentTicks() {
        return switch (this) {
            case I -> 200;
            case II -> 600;
            case III -> 2400;
            case IV -> 6000;
            case V -> 12000;
            case VI -> 24000;
        };
    }

    public static FreezeShellTier fromBlock(Block block) {
        // Only the path of the registry key is compared, so the namespace plays no part in the
        // match.
        return fromId(BuiltInRegistries.BLOCK.getKey(block).getPath());
    }

    public static FreezeShellTier fromEntityType(EntityType<?> type) {
        return fromId(BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath());
    }

    private static FreezeShellTier fromId(String id) {
        for (FreezeShellTier tier : values()) {
            if (tier.id.equals(id)) return tier;
        }
        return I;
    }
}
