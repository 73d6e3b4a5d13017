/*
 * Holds the one booted server and overworld that the other cryo tests reuse, with helpers to spawn
 * a parasite and to fire a round's projectile into it. The test fires each cryogenic round type.
 * One AP hit saturates a parasite fully, and machine-gun hits add 25 saturation each until the
 * fourth brings frostbite. An impact-fuzed flak burst reaches a parasite 3 blocks away and turns
 * lava under the target into obsidian. The frostbite criterion is compared against a baseline read
 * at the start.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Harbinger.Spore.core.Seffects;
import com.Harbinger.Spore.core.Sentities;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.index.CBCDataComponents;
import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.munitions.autocannon.AbstractAutocannonProjectile;
import rbasamoyai.createbigcannons.munitions.autocannon.AutocannonRoundItem;

/** The cryogenic rounds fire their own projectiles, which freeze, saturate, frost-pop and burst. */
class CryoRoundsTest {
    /**
     * Being static, the server boots once, when the class is first used, and that includes use by
     * the other test classes that read SERVER and LEVEL.
     */
    static final MinecraftServer SERVER = StandInLauncher.boot();
    static final ServerLevel LEVEL = SERVER.overworld();

    /** An infected parasite standing at x, 80, 0. */
    static Zombie parasite(double x) {
        // create returns the entity without a place in the world, so it is positioned before being
        // added.
        Zombie parasite = Sentities.INFECTED.get().create(LEVEL);
        parasite.setPos(x, 80, 0);
        LEVEL.addFreshEntity(parasite);
        return parasite;
    }

    /** Fires the round's projectile from 4 blocks west of the target, flying east, and ticks it out. */
    static AbstractAutocannonProjectile fire(ItemStack round, LivingEntity target, ServerPlayer gunner) {
        // Each round item builds its own projectile entity, and the type checks in the test
        // inspect that entity.
        AbstractAutocannonProjectile projectile = ((AutocannonRoundItem) round.getItem()).getAutocannonProjectile(round, LEVEL);
        projectile.setOwner(gunner);
        // Starts 4 blocks west of the target and 0.9 blocks above its feet.
        projectile.setPos(target.getX() - 4, target.getY() + 0.9, target.getZ());
        projectile.setDeltaMovement(new Vec3(2, 0, 0));
        LEVEL.addFreshEntity(projectile);
        // At 2 blocks a tick the 4-block gap closes in about two ticks. The 10-tick cap ends the
        // loop if the projectile never hits, and the assertion below then fails.
        for (int i = 0; i < 10 && !projectile.isRemoved(); i++) SERVER.tickServer();
        assertTrue(projectile.isRemoved());
        return projectile;
    }

    @Test
    void roundsFreezeSaturateFrostPopAndBurst() {
        ServerPlayer gunner = StandInLauncher.login("CryoGunner");
        gunner.setPos(70000, 80, 20);
        int frostbites = SporeCannonsCriteria.FROSTBITE_APPLIED.get().timesTriggered(gunner);

        ItemStack ap = new ItemStack(SporeCannonsItems.CRYOGENIC_AP_AUTOCANNON_ROUND.get());
        Zombie pierced = parasite(70000);
        AbstractAutocannonProjectile apRound = fire(ap, pierced, gunner);
        assertInstanceOf(CryogenicAPProjectile.class, apRound);
        // The projectile's entity type and the round's autocannon properties must match what the
        // item reports.
        assertEquals(((AutocannonRoundItem) ap.getItem()).getEntityType(ap), apRound.getType());
        assertNotNull(((AutocannonRoundItem) ap.getItem()).getAutocannonProperties(ap));
        assertEquals(100, CryogenicSaturationManager.saturation(pierced));
        assertTrue(pierced.getTicksFrozen() > 150 && pierced.hasEffect(Seffects.FROSTBITE));

        ItemStack mg = new ItemStack(SporeCannonsItems.CRYOGENIC_MACHINE_GUN_ROUND.get());
        Zombie strafed = parasite(70020);
        for (int hit = 1; hit <= 3; hit++) assertInstanceOf(CryogenicMachineGunProjectile.class, fire(mg, strafed, gunner));
        // Three hits give 75, so each machine-gun hit adds 25, and frostbite is still absent until
        // the fourth hit.
        assertEquals(75, CryogenicSaturationManager.saturation(strafed));
        assertTrue(strafed.getTicksFrozen() > 0 && !strafed.hasEffect(Seffects.FROSTBITE));
        fire(mg, strafed, gunner);
        assertTrue(strafed.hasEffect(Seffects.FROSTBITE), "the fourth hit frost-pops");

        ItemStack flak = new ItemStack(SporeCannonsItems.CRYOGENIC_FLAK_AUTOCANNON_ROUND.get());
        flak.set(CBCDataComponents.FUZE, ItemContainerContents.fromItems(List.of(new ItemStack(CBCItems.IMPACT_FUZE.get()))));
        Zombie hit = parasite(70040);
        Zombie near = parasite(70043);
        // Lava sits two blocks below the target's block position, within reach of the burst.
        LEVEL.setBlock(hit.blockPosition().below(2), Blocks.LAVA.defaultBlockState(), 3);
        assertInstanceOf(CryogenicFlakProjectile.class, fire(flak, hit, gunner));
        assertTrue(CryogenicSaturationManager.saturation(near) > 0 && near.hasEffect(Seffects.FROSTBITE), "burst reaches 3 blocks");
        assertTrue(LEVEL.getBlockState(hit.blockPosition().below(2)).is(Blocks.OBSIDIAN), "burst freezes lava");
        assertEquals(frostbites + 3, SporeCannonsCriteria.FROSTBITE_APPLIED.get().timesTriggered(gunner));
    }
}
