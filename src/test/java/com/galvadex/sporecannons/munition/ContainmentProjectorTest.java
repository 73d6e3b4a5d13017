/*
 * Runs a cryogenic containment projector on a booted server. A player loads it by clicking with a
 * charged cartridge and carries a scanner, so projector events land in their log. Speed is set
 * straight on the block entity, and server ticks show coolant use per tick, cleanup of infested
 * blocks, frostbite, blocked healing, comparator output and the pushback at the field edge. The
 * menu buttons, network updates and block-face item handlers are then used to switch mode, jam the
 * projector, run it dry and reload it. Click and tick come from CoolantCartridgeRefuelingTest, the
 * parasite helper from the scanner test.
 */
package com.galvadex.sporecannons.munition;

import static com.galvadex.sporecannons.munition.CDUFieldScannerTerminalTest.parasite;
import static com.galvadex.sporecannons.munition.CoolantCartridgeRefuelingTest.click;
import static com.galvadex.sporecannons.munition.CoolantCartridgeRefuelingTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Harbinger.Spore.core.Sblocks;
import com.Harbinger.Spore.core.Seffects;
import com.galvadex.sporecannons.field.WhiteoutEventLog;
import com.galvadex.sporecannons.field.WhiteoutEventType;
import com.galvadex.sporecannons.registry.SporeCannonsBlocks;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** The containment projector, loaded and worked by a player with a scanner. */
class ContainmentProjectorTest {
    /**
     * Column of the projector and of every parasite placed around it.
     */
    private static final int X = -404_000;

    /**
     * Charged cartridge whose remaining coolant is set to the given units.
     */
    static ItemStack cartridge(int units) {
        ItemStack cartridge = new ItemStack(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get());
        CDUCoolantCartridgeItem.setRemaining(cartridge, units);
        return cartridge;
    }

    /**
     * True when any log entry has the given type and valueA.
     */
    static boolean logged(ServerPlayer player, WhiteoutEventType type, int valueA) {
        return WhiteoutEventLog.entries(player).stream().anyMatch(e -> e.type() == type && e.valueA() == valueA);
    }

    @Test
    void cooledTurningProjectorHoldsItsFieldAndReportsToScanners() {
        MinecraftServer server = StandInLauncher.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = StandInLauncher.login("ProjectorOperator");
        player.teleportTo(level, X + 0.5, 64, 6.5, 0, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, cartridge(300));
        player.getInventory().add(new ItemStack(SporeCannonsItems.CDU_FIELD_SCANNER.get()));
        BlockPos pos = new BlockPos(X, 64, 0);
        level.setBlockAndUpdate(pos, SporeCannonsBlocks.CRYOGENIC_CONTAINMENT_PROJECTOR.get().defaultBlockState());
        CryogenicContainmentProjectorBlockEntity projector = (CryogenicContainmentProjectorBlockEntity) level.getBlockEntity(pos);
        // At 64 RPM the field radius is 16 and the cleanup scan starts from its lowest block.
        level.setBlockAndUpdate(pos.below(16), Sblocks.INFESTED_STONE.get().defaultBlockState());
        LivingEntity inside = parasite(level, X + 3.5, 0.5);

        // The click moves the whole cartridge from the hand into the projector.
        click(player, pos);
        assertTrue(player.getMainHandItem().isEmpty());
        projector.setSpeed(64);
        // 120 ticks at 64 RPM use 120 units, so 300 becomes 180, and the cartridge in slot 0 shows
        // the same count as the projector.
        tick(server, 120);
        assertTrue(level.getBlockState(pos).getValue(CryogenicContainmentProjectorBlock.ACTIVE));
        assertEquals(180, projector.coolantTicksRemaining());
        assertEquals(180, CDUCoolantCartridgeItem.remaining(projector.inventory().getStackInSlot(0)));
        assertTrue(level.getBlockState(pos.below(16)).is(Blocks.STONE));
        assertTrue(inside.hasEffect(Seffects.FROSTBITE));
        // The health stays at 10 after heal(5), so healing inside the field is cancelled.
        inside.setHealth(10);
        inside.heal(5);
        assertEquals(10, inside.getHealth(), "no healing inside the field");
        assertEquals(1, level.getBlockState(pos).getAnalogOutputSignal(level, pos));

        // At 128 RPM, 20 ticks use 30 units (180 → 150), 1.5 per tick.
        projector.setSpeed(128);
        tick(server, 20);
        assertEquals(150, projector.coolantTicksRemaining());
        // The walker spawns 26 blocks out, beyond the radius-24 field; the listener moves it to 20
        // blocks, inside the field, during its first tick, and the next tick must find it pushed
        // back out past 24.
        LivingEntity walker = parasite(level, X + 26.5, 0.5);
        NeoForge.EVENT_BUS.addListener(EntityTickEvent.Post.class, event -> {
            if (event.getEntity() == walker && walker.tickCount == 1) walker.setPos(X + 20.5, 64, 0.5);
        });
        tick(server, 1);
        assertTrue(walker.getX() > X + 24.5, "pushed back out of the radius-24 field: " + walker.getX());
        assertTrue(walker.hasEffect(Seffects.FROSTBITE));

        click(player, pos);
        // Buttons 0 and 1 of the menu the click opened leave the projector in WALL mode with
        // cleanup off.
        int menu = player.containerMenu.containerId;
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(menu, 0);
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(menu, 1);
        assertEquals(ContainmentFieldMode.WALL, projector.fieldMode());
        assertFalse(projector.cleanupEnabled());
        // These network values leave the projector jammed, with comparator output 0 after one
        // tick; the swapped values are set before it runs on.
        projector.updateFromNetwork(16, 48, 1);
        tick(server, 1);
        assertEquals("jammed", projector.statusKey());
        assertEquals(0, level.getBlockState(pos).getAnalogOutputSignal(level, pos));
        projector.updateFromNetwork(48, 16, 1);

        // After 100 more ticks the coolant is gone: the status reads depleted and a
        // PROJECTOR_STATUS entry with valueA 4 reaches the scanner holder.
        tick(server, 100);
        assertEquals("depleted", projector.statusKey());
        assertTrue(logged(player, WhiteoutEventType.PROJECTOR_STATUS, 4));
        // The east face hands out the depleted cartridge and the top face takes a full new one,
        // all of it, with nothing returned.
        IItemHandler side = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.EAST);
        IItemHandler top = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        assertTrue(side.extractItem(0, 1, false).is(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()));
        assertTrue(top.insertItem(0, cartridge(13_520), false).isEmpty());
        tick(server, 20);
        // Twenty ticks later a coolant-low entry with valueA 25 is logged, and the comparator
        // reads 3.
        assertTrue(logged(player, WhiteoutEventType.PROJECTOR_COOLANT_LOW, 25));
        assertEquals(3, level.getBlockState(pos).getAnalogOutputSignal(level, pos));
    }
}
