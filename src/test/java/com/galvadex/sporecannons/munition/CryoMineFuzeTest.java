/*
 * Sets a cryogenic mine fuze through item use and mounts it on a placed freeze shell. It then
 * checks that the mine waits before arming and triggers on a parasite inside the chosen radius.
 * Once it triggers, the shell block is gone and the parasite is frostbitten and brittle.
 * CryoSensorFuzeTest reuses cycleSettings to drive the same use and sneak-use sequence on its own
 * fuze. The test runs on CryoRoundsTest's shared server and level.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Harbinger.Spore.core.Seffects;
import com.galvadex.sporecannons.registry.SporeCannonsBlocks;
import com.galvadex.sporecannons.registry.SporeCannonsCriteria;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** A mine fuze set by use and sneak-use, mounted on a placed shell, arms, triggers on a parasite and fires the shell. */
class CryoMineFuzeTest {
    /** Uses the held item twice, then sneak-uses it once; returns the settings line of its tooltip. */
    static String cycleSettings(ServerPlayer player, ItemStack fuze) {
        // Puts this very stack in the main hand so each use acts on it, as a player's use would.
        player.setItemInHand(InteractionHand.MAIN_HAND, fuze);
        fuze.use(player.level(), player, InteractionHand.MAIN_HAND);
        fuze.use(player.level(), player, InteractionHand.MAIN_HAND);
        // Sneaking is switched off again so that later actions by the same player are plain uses.
        player.setShiftKeyDown(true);
        fuze.use(player.level(), player, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        // Tooltip line index 2 holds the settings; a tooltip with fewer than three lines would
        // throw here.
        return fuze.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).get(2).getString();
    }

    @Test
    void armedMineTriggersOnAParasiteAndFiresTheShell() {
        ServerPlayer sapper = StandInLauncher.login("CryoSapper");
        sapper.setPos(73000, 80, 20);
        ItemStack fuze = new ItemStack(SporeCannonsItems.CRYOGENIC_MINE_FUZE.get());
        assertEquals("Mode: Containment, radius: 8 blocks", cycleSettings(sapper, fuze));

        BlockPos shell = new BlockPos(73000, 79, 0);
        // Flag 3 updates neighbours and sends the change to clients.
        BlockState state = SporeCannonsBlocks.FREEZE_SHELL.get().defaultBlockState().setValue(BlockStateProperties.FACING, Direction.UP);
        CryoRoundsTest.LEVEL.setBlock(shell, state, 3);
        // The hit point sits on the shell's top face, half a block above its centre, which matches
        // the UP facing.
        state.useItemOn(fuze, CryoRoundsTest.LEVEL, sapper, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(shell).add(0, .5, 0), Direction.UP, shell, false));
        assertTrue(fuze.isEmpty(), "the fuze is mounted");
        // 6 blocks away: outside the default 4, inside the chosen 8.
        Zombie parasite = CryoRoundsTest.parasite(73006);
        // A baseline count, so triggers from earlier tests do not affect the result.
        int triggers = SporeCannonsCriteria.MINE_TRIGGERED.get().timesTriggered(sapper);

        // After 55 ticks nothing has fired, and by tick 125 the mine has triggered exactly once,
        // so arming and the trigger both fall between the two checks.
        for (int i = 0; i < 55; i++) CryoRoundsTest.SERVER.tickServer();
        assertEquals(triggers, SporeCannonsCriteria.MINE_TRIGGERED.get().timesTriggered(sapper), "not armed yet");
        for (int i = 0; i < 70; i++) CryoRoundsTest.SERVER.tickServer();
        assertEquals(triggers + 1, SporeCannonsCriteria.MINE_TRIGGERED.get().timesTriggered(sapper));
        assertTrue(CryoRoundsTest.LEVEL.getBlockState(shell).isAir(), "the shell fired");
        assertTrue(parasite.hasEffect(Seffects.FROSTBITE) && CryogenicSaturationManager.isBrittle(parasite));
    }
}
