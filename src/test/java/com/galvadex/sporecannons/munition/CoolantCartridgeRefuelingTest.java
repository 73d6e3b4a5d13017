/*
 * Drives the coolant cartridge and its refuelling station through a booted server. The first test
 * reads a cartridge's charge from its durability bar and tooltip, both at full charge and after
 * the coolant is set lower. The second test places a station on stone and fills its front tank
 * with a bucket and a fluid handler. It then loads cryogel from the top and a depleted cartridge
 * from a side, and changes rotation speed and network values until the cartridge comes out
 * charged. The static helpers click and tick replay a player's right click and pass server time.
 */
package com.galvadex.sporecannons.munition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** The coolant cartridge's charge display, and the refuelling station that recharges it. */
class CoolantCartridgeRefuelingTest {
    /**
     * The x coordinate shared by the station test's floor, station block and player; every block
     * the test touches sits at this x.
     */
    private static final int X = -403_000;

    /**
     * Flattens the tooltip to plain strings so assertions can match whole lines; it passes no
     * player and the normal, non-advanced flag.
     */
    static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    /** A right click on the block at pos with what the player holds, as the server handles it. */
    static void click(ServerPlayer player, BlockPos pos) {
        // The hit is the block centre on its top face, as if the player clicked down onto it.
        BlockState state = player.level().getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // The held item is tried first, and the empty-hand use runs only when the block passes to
        // its default interaction, which is how the server handles a real click.
        if (state.useItemOn(player.getMainHandItem(), player.level(), player, InteractionHand.MAIN_HAND, hit)
                == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) state.useWithoutItem(player.level(), player, hit);
    }

    /**
     * Advances the whole server one tick at a time, so block entities update as they do in play.
     */
    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    @Test
    void cartridgeChargeShowsInItsBarAndTooltip() {
        StandInLauncher.boot();
        ItemStack cartridge = new ItemStack(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get());
        // A fresh charged cartridge starts at full coolant, and at full charge its bar stays
        // hidden.
        assertEquals(CDUCoolantCartridgeItem.MAX_COOLANT_UNITS, CDUCoolantCartridgeItem.remaining(cartridge));
        assertFalse(cartridge.isBarVisible());
        assertTrue(tooltip(cartridge).contains("Coolant: 100 percent, about 60:00 at 32 RPM"));
        // The assertions expect 27,000 units to read as 50 percent, which halves the 60:00 run
        // time at 32 RPM to 30:00. The bar then shows at width 7, half of the 13-pixel vanilla bar
        // (6.5) rounded up.
        CDUCoolantCartridgeItem.setRemaining(cartridge, 27_000);
        assertTrue(cartridge.isBarVisible());
        assertEquals(7, cartridge.getBarWidth());
        assertTrue(tooltip(cartridge).contains("Coolant: 50 percent, about 30:00 at 32 RPM"));
    }

    @Test
    void stationRechargesADepletedCartridgeUnderRotation() {
        MinecraftServer server = StandInLauncher.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = StandInLauncher.login("Refueller");
        player.teleportTo(level, X + 0.5, 65, 3.5, 0, 0);
        BlockPos floor = new BlockPos(X, 64, 0);
        BlockPos pos = floor.above();
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SporeCannonsItems.CDU_REFUELING_STATION.get()));
        // Places the station the way a player does, by using its item on the floor's top face, so
        // it lands at floor.above() and takes its facing from placement; front is therefore read
        // back, not assumed.
        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
        CDURefuelingStationBlockEntity station = (CDURefuelingStationBlockEntity) level.getBlockEntity(pos);
        Direction front = level.getBlockState(pos).getValue(CDURefuelingStationBlock.FACING);

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));
        // Clicking with a water bucket moves 1,000 mB into the tank and hands back an empty
        // bucket.
        click(player, pos);
        assertEquals(1_000, station.waterAmount());
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
        // The tank is exposed on the front face only, and the clockwise side has no fluid handler.
        // A further 500 mB is accepted in full, leaving 1,500 mB in the tank.
        IFluidHandler water = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, front);
        assertNull(level.getCapability(Capabilities.FluidHandler.BLOCK, pos, front.getClockWise()));
        assertEquals(500, water.fill(new FluidStack(Fluids.WATER, 500), IFluidHandler.FluidAction.EXECUTE));

        // Items go in through the top and the sides; the front offers no item handler.
        IItemHandler top = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        IItemHandler side = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, front.getClockWise());
        assertNull(level.getCapability(Capabilities.ItemHandler.BLOCK, pos, front));
        ItemStack depleted = new ItemStack(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get());
        // insertItem returns what it rejects, so the whole depleted cartridge comes back from the
        // top, while both cryogel are taken.
        assertEquals(1, top.insertItem(0, depleted.copy(), false).getCount(), "the top takes only cryogel");
        assertTrue(top.insertItem(0, new ItemStack(SporeCannonsItems.STABILIZED_CRYOGEL.get(), 2), false).isEmpty());
        // A depleted cartridge goes in from the side and cannot be pulled back out before it is
        // charged.
        assertTrue(side.insertItem(0, depleted, false).isEmpty());
        assertTrue(side.extractItem(0, 1, false).isEmpty(), "a depleted cartridge stays in");

        // At 32 RPM, 16 ticks bring progress to 10 percent.
        station.setSpeed(32);
        tick(server, 16);
        assertEquals(10, station.progressPercent());
        // With these network values the station counts as overstressed, and progress holds at 10
        // percent.
        station.updateFromNetwork(16, 64, 1);
        tick(server, 16);
        assertEquals(10, station.progressPercent(), "overstressed, it stops");
        // Once the network values are restored and speed is raised to 128 RPM, 16 ticks move
        // progress from 10 to 32 percent; at 256 RPM, 36 more ticks finish the recharge.
        station.updateFromNetwork(64, 16, 1);
        station.setSpeed(128);
        tick(server, 16);
        assertEquals(32, station.progressPercent());
        station.setSpeed(256);
        tick(server, 36);
        assertEquals("complete", station.statusKey());
        // One recharge uses one cryogel (2 down to 1) and 1,000 mB of water (1,500 down to 500).
        assertEquals(1, station.inventory().getStackInSlot(CDURefuelingStationBlockEntity.CRYOGEL_SLOT).getCount());
        assertEquals(500, station.waterAmount());
        // The side slot now yields the cartridge as a charged one at full coolant.
        ItemStack charged = side.extractItem(0, 1, false);
        assertTrue(charged.is(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()));
        assertEquals(CDUCoolantCartridgeItem.MAX_COOLANT_UNITS, CDUCoolantCartridgeItem.remaining(charged));
    }
}
