/*
 * Fires an impact-fuzed freeze shell of each tier straight down onto stone, with an infected
 * parasite, a vanilla zombie, a scent and an infection tendril nearby. For each tier it checks the
 * 40-tick delay between the marker and the pulse. It then checks the parasite's frostbite level,
 * saturation, freeze time and death, the zombie's lesser cold and damage, and that the scent and
 * tendril are removed. The snow test reuses the static helpers spawn, fire, tick and clearAll.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Harbinger.Spore.core.Seffects;
import com.Harbinger.Spore.core.Sentities;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;
import com.galvadex.sporecannons.registry.SporeCannonsEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.index.CBCItems;

/** A fuzed freeze shell of each tier fired into a block, marker first, the pulse 40 ticks later. */
class FreezeShellDetonationTest {
    /**
     * Creates an entity of the given type, positions it, adds it to the level and returns it typed
     * for the caller.
     */
    static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** A shell of the tier with an impact fuze, falling onto a stone block at x, 64, z, shot by the gunner. */
    static FreezeShellProjectile shoot(ServerLevel level, FreezeShellTier tier, ServerPlayer gunner, int x, int z) {
        // The stone block is set first so the falling shell has something to strike.
        level.setBlockAndUpdate(new BlockPos(x, 64, z), Blocks.STONE.defaultBlockState());
        // The shell starts 6 blocks above the stone at the block's centre and falls at 2 blocks a
        // tick.
        FreezeShellProjectile shell = spawn(level, SporeCannonsEntityTypes.FREEZE_SHELLS.get(tier).get(), x + 0.5, 70, z + 0.5);
        shell.setFuze(new ItemStack(CBCItems.IMPACT_FUZE.get()));
        shell.setOwner(gunner);
        shell.setDeltaMovement(new Vec3(0, -2, 0));
        return shell;
    }

    /** Shoots the shell and ticks until it hits the block, leaving its marker. */
    static void fire(ServerLevel level, FreezeShellTier tier, ServerPlayer gunner, int x, int z) {
        FreezeShellProjectile shell = shoot(level, tier, gunner, x, z);
        // A 6-block fall at 2 blocks a tick takes about three ticks. The 10-tick cap ends the loop
        // if the shell never hits, and the assertion then names the tier.
        for (int i = 0; i < 10 && !shell.isRemoved(); i++) level.getServer().tickServer();
        assertTrue(shell.isRemoved(), tier + " shell never hit the block");
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    @Test
    void everyTierDetonatesFortyTicksAfterImpact() {
        MinecraftServer server = StandInLauncher.boot();
        ServerPlayer gunner = StandInLauncher.login("FreezeShellGunner");
        for (FreezeShellTier tier : FreezeShellTier.values()) {
            // Tier V goes off in the nether, for the high-tier nether criterion.
            ServerLevel level = server.getLevel(tier == FreezeShellTier.V ? Level.NETHER : Level.OVERWORLD);
            // Tiers sit 1,500 blocks apart in x, so each tier's detonation happens far from the
            // others.
            int x = 700_000 + tier.ordinal() * 1_500;
            // The parasite and the zombie stand 2.5 blocks to either side of the block centre in
            // z; the scent and the tendril are 2 blocks off in both x and z.
            LivingEntity parasite = spawn(level, Sentities.INFECTED.get(), x + 0.5, 65, 2.5);
            LivingEntity bystander = spawn(level, EntityType.ZOMBIE, x + 0.5, 65, -2.5);
            Entity scent = spawn(level, Sentities.SCENT.get(), x + 2.5, 65, 2.5);
            Entity tendril = spawn(level, Sentities.INFECTION_TENDRIL.get(), x - 1.5, 65, 2.5);
            fire(level, tier, gunner, x, 0);

            // The box spans the struck block and the two blocks above it, where the marker is
            // left.
            AABB blast = new AABB(x, 64, 0, x + 1, 66, 1);
            assertEquals(1, level.getEntitiesOfClass(FreezeShellProjectile.class, blast).size(), tier + " marker");
            // No frostbite after 39 ticks and no marker after the 40th pin the delay to exactly 40
            // ticks.
            tick(server, 39);
            assertNull(parasite.getEffect(Seffects.FROSTBITE), tier + " went off early");
            tick(server, 1);
            assertTrue(level.getEntitiesOfClass(FreezeShellProjectile.class, blast).isEmpty(), tier + " marker stays");

            assertNotNull(parasite.getEffect(Seffects.FROSTBITE), tier.name());
            assertEquals(tier.ordinal(), parasite.getEffect(Seffects.FROSTBITE).getAmplifier());
            assertEquals(100.0, CryogenicSaturationManager.saturation(parasite), tier.name());
            assertTrue(parasite.getTicksFrozen() >= 230 + tier.ordinal() * 40, tier.name());
            assertFalse(parasite.isAlive(), tier + " parasite survived " + tier.damage() + " freeze damage");
            // The zombie is collateral: cold and damage scaled by distance, no frostbite or saturation.
            assertNull(bystander.getEffect(Seffects.FROSTBITE));
            assertEquals(0.0, CryogenicSaturationManager.saturation(bystander));
            assertTrue(bystander.getTicksFrozen() > 0 && bystander.getHealth() < 20.0F, tier.name());
            assertTrue(scent.isRemoved() && tendril.isRemoved(), tier.name());
        }
        // These totals cover the whole loop and are checked as absolute counts, not against a
        // baseline; the tier-six and high-tier nether criteria each fire once.
        assertEquals(6, SporeCannonsCriteria.FROSTBITE_APPLIED.get().timesTriggered(gunner));
        assertEquals(1, SporeCannonsCriteria.TIER_SIX_DETONATION.get().timesTriggered(gunner));
        assertEquals(1, SporeCannonsCriteria.HIGH_TIER_NETHER_DETONATION.get().timesTriggered(gunner));
        // Every level is cleared, the nether included, since tier V went off there.
        for (ServerLevel level : server.getAllLevels()) clearAll(level);
    }

    /** Drops the queued cleanups, snow and zones the test leaves, so later tests tick a quiet world. */
    static void clearAll(ServerLevel level) {
        FreezeCleanupManager.clearForTests(level);
        FreezeSnowManager.clearForTests(level);
        ContainmentZoneManager.clearForTests(level);
    }
}
