/*
 * Sets a cryogenic sensor fuze with the same use sequence as the mine fuze test and loads it into
 * a freeze shell flying east without gravity. The shell should detonate beside a parasite standing
 * 3 blocks off its path. A marker entity is left in the shell's place, and 41 ticks later the
 * marker is gone and the parasite is frostbitten and brittle.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Harbinger.Spore.core.Seffects;
import com.galvadex.sporecannons.registry.SporeCannonsEntityTypes;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** A sensor fuze set by use and sneak-use detonates a freeze shell in flight as it passes a parasite. */
class CryoSensorFuzeTest {
    @Test
    void sensorFuzeDetonatesAShellPassingAParasite() {
        ServerPlayer gunner = StandInLauncher.login("CryoSpotter");
        gunner.setPos(74000, 80, 30);
        ItemStack fuze = new ItemStack(SporeCannonsItems.CRYOGENIC_SENSOR_FUZE.get());
        assertEquals("Mode: Hybrid, radius: 4 blocks", CryoMineFuzeTest.cycleSettings(gunner, fuze));

        // The shell flies east at y 80.9, passing 3 blocks from the parasite: outside the default 2, inside 4.
        Zombie parasite = CryoRoundsTest.parasite(74000);
        // Moved off the helper's z of 0 so the parasite stands 3 blocks from the flight line.
        parasite.setPos(74000, 80, 3);
        FreezeShellProjectile shell = SporeCannonsEntityTypes.FREEZE_SHELL.get().create(CryoRoundsTest.LEVEL);
        shell.setFuze(fuze);
        shell.setOwner(gunner);
        shell.setNoGravity(true);
        // Starts 20 blocks short of the parasite; at 2 blocks a tick, the 20-tick cap covers 40
        // blocks.
        shell.setPos(73980, 80.9, 0);
        shell.setDeltaMovement(new Vec3(2, 0, 0));
        CryoRoundsTest.LEVEL.addFreshEntity(shell);
        for (int i = 0; i < 20 && !shell.isRemoved(); i++) CryoRoundsTest.SERVER.tickServer();

        assertTrue(shell.isRemoved() && Math.abs(shell.getX() - 74000) < 5, "detonated beside the parasite");
        AABB area = new AABB(73990, 70, -10, 74010, 90, 10);
        // The shell itself is already removed, so the single FreezeShellProjectile found here is a
        // separate marker entity.
        assertEquals(1, CryoRoundsTest.LEVEL.getEntitiesOfClass(FreezeShellProjectile.class, area).size(), "activation marker");
        // 41 ticks is the 40-tick marker delay that the detonation test pins down, plus one.
        for (int i = 0; i < 41; i++) CryoRoundsTest.SERVER.tickServer();
        assertTrue(CryoRoundsTest.LEVEL.getEntitiesOfClass(FreezeShellProjectile.class, area).isEmpty());
        assertTrue(parasite.hasEffect(Seffects.FROSTBITE) && CryogenicSaturationManager.isBrittle(parasite));
    }
}
