/*
 * Checks the brittle state that a fully saturating cryogenic AP hit leaves on a parasite.
 * Non-freezing damage is scaled by 1.5 and freezing damage is not, and a killing blow from the
 * player fires that player's brittle-shatter criterion. The test runs on the server and level
 * shared from CryoRoundsTest.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.registry.SporeCannonsCriteria;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** At 100 saturation a parasite is brittle, takes more non-freezing damage and shatters for its killer. */
class CryoBrittleTest {
    @Test
    void saturatedParasiteIsBrittleAndShattersForItsKiller() {
        ServerPlayer hunter = StandInLauncher.login("CryoHunter");
        hunter.setPos(71000, 80, 20);
        Zombie parasite = CryoRoundsTest.parasite(71000);
        CryoRoundsTest.fire(new ItemStack(SporeCannonsItems.CRYOGENIC_AP_AUTOCANNON_ROUND.get()), parasite, hunter);
        assertTrue(CryogenicSaturationManager.isBrittle(parasite));

        // Each hit first waits out the previous hurt cooldown, so 2 player-attack damage is
        // expected to cost exactly 3 health.
        float before = settledHealth(parasite);
        parasite.hurt(parasite.damageSources().playerAttack(hunter), 2F);
        assertEquals(before - 3F, parasite.getHealth(), 1e-4, "non-freezing damage is multiplied by 1.5");
        before = settledHealth(parasite);
        parasite.hurt(parasite.damageSources().freeze(), 2F);
        assertEquals(before - 2F, parasite.getHealth(), 1e-4, "freezing damage is not multiplied");

        // The criterion count is read before the kill, so the assertion holds whatever earlier
        // tests triggered.
        int shatters = SporeCannonsCriteria.BRITTLE_SHATTER.get().timesTriggered(hunter);
        // Only the cooldown wait matters here; the returned health is not needed for the killing
        // blow.
        settledHealth(parasite);
        parasite.hurt(parasite.damageSources().playerAttack(hunter), 100F);
        assertTrue(parasite.isDeadOrDying());
        assertEquals(shatters + 1, SporeCannonsCriteria.BRITTLE_SHATTER.get().timesTriggered(hunter));
    }

    /** Ticks past the hurt cooldown so the next hit lands in full. */
    private static float settledHealth(Zombie parasite) {
        // Vanilla withholds full damage while the hurt timer, set to 20 on a hit, is above 10; 11
        // ticks bring it down to 9.
        for (int i = 0; i < 11; i++) CryoRoundsTest.SERVER.tickServer();
        return parasite.getHealth();
    }
}
