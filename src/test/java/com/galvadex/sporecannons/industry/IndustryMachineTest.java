/*
 * Checks the two industry machines, the biomass cultivator and the cryogenic biomass processor,
 * through both the player and the automation paths. Each is placed with PlayerHands, spun with
 * setSpeed(256) and given a water bucket, then ticked on one server booted once for the whole
 * class. Tick counts come from the config process times divided by three, since 256 RPM makes work
 * three times as fast. A third test checks each side's item and fluid handlers: which slots accept
 * inserts or allow extraction from the east and from below, and where water can enter.
 */
package com.galvadex.sporecannons.industry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Harbinger.Spore.core.Sblocks;
import com.Harbinger.Spore.core.Sitems;
import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.facility.PlayerHands;
import com.galvadex.sporecannons.munition.CDUCoolantCartridgeItem;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** The cultivator multiplies biomass; the processor freezes biomass at its costs; automation reaches its slots only where allowed. */
class IndustryMachineTest {
    /**
     * Booted once when the class loads and shared by every test. Each test uses its own z position
     * at x 96,000 so the machines never collide.
     */
    static final MinecraftServer SERVER = StandInLauncher.boot();

    /**
     * Stands the player 2.5 blocks toward negative z, places the machine and casts its block
     * entity. Any other block entity at pos fails with ClassCastException.
     */
    static WhiteoutIndustryMachineBlockEntity place(ServerPlayer player, ItemStack machine, BlockPos pos) {
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() - 2.5);
        PlayerHands.place(player, machine, pos);
        return (WhiteoutIndustryMachineBlockEntity) player.level().getBlockEntity(pos);
    }

    /** Placed, turned at 256 RPM and given a bucket of water by the player. */
    static WhiteoutIndustryMachineBlockEntity placeTurnedAndWatered(ServerPlayer player, ItemStack machine, BlockPos pos) {
        WhiteoutIndustryMachineBlockEntity placed = place(player, machine, pos);
        placed.setSpeed(256.0F);
        // The bucket fills the 1000 mB water tank that the assertions below start from.
        PlayerHands.use(player, new ItemStack(Items.WATER_BUCKET), pos);
        return placed;
    }

    @Test
    void turnedWateredCultivatorCopiesItsBiomassOncePerNutrient() {
        ServerPlayer player = StandInLauncher.login("Cultivator");
        BlockPos pos = new BlockPos(96_000, 100, 0);
        WhiteoutIndustryMachineBlockEntity cultivator = placeTurnedAndWatered(player, new ItemStack(SporeCannonsItems.BIOMASS_CULTIVATOR.get()), pos);
        PlayerHands.use(player, ItemStack.EMPTY, pos);
        WhiteoutIndustryMachineMenu menu = assertInstanceOf(WhiteoutIndustryMachineMenu.class, player.containerMenu);
        player.getInventory().setItem(0, new ItemStack(Sitems.BIOMASS.get()));
        player.getInventory().setItem(1, new ItemStack(Items.BONE_MEAL, 2));
        // With three machine slots in front, 3 + 27 is hotbar slot 0, the biomass culture, and 3 +
        // 28 is hotbar slot 1, the two bone meal.
        menu.quickMoveStack(player, 3 + 27);
        menu.quickMoveStack(player, 3 + 28);

        // At 256 RPM work runs three times as fast, so a cycle takes a third of its process time.
        for (int tick = 0; tick < 2 * FreezeConfig.CULTIVATOR_PROCESS_TIME.get() / 3 + 20; tick++) SERVER.tickServer();
        IItemHandler below = player.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        // Output slot 2, taken from below, holds one copy per bone meal: 2 biomass.
        ItemStack grown = below.extractItem(2, 64, false);
        assertTrue(grown.is(Sitems.BIOMASS.get()) && grown.getCount() == 2, grown.toString());
        // The culture in slot 0 is kept at 1 and both nutrients are used up.
        assertEquals(1, cultivator.inventory().getStackInSlot(0).getCount());
        assertTrue(cultivator.inventory().getStackInSlot(1).isEmpty());
        // Each of the two cycles took CULTIVATOR_WATER_PER_CYCLE from the full 1000.
        assertEquals(1000 - 2 * FreezeConfig.CULTIVATOR_WATER_PER_CYCLE.get(), cultivator.waterAmount());
    }

    @Test
    void processorFreezesItsLastBiomassAtTheBiomassCosts() {
        ServerPlayer player = StandInLauncher.login("Freezer");
        BlockPos pos = new BlockPos(96_000, 100, 40);
        WhiteoutIndustryMachineBlockEntity processor = placeTurnedAndWatered(player, new ItemStack(SporeCannonsItems.CRYOGENIC_BIOMASS_PROCESSOR.get()), pos);
        IItemHandler side = player.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.EAST);
        side.insertItem(1, new ItemStack(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()), false);
        // From the east side the charged cartridge goes into slot 1 and the biomass into input
        // slot 0.
        side.insertItem(0, new ItemStack(Sitems.BIOMASS.get()), false);

        // One processing cycle at triple speed, plus 5 ticks of slack.
        for (int tick = 0; tick < FreezeConfig.PROCESSOR_PROCESS_TIME.get() / 3 + 5; tick++) SERVER.tickServer();
        assertTrue(processor.inventory().getStackInSlot(2).is(Sblocks.FROST_BURNED_BIOMASS.get().asItem()));
        // Freezing biomass uses no water, so the tank stays at 1000. The only cost is
        // PROCESSOR_BIOMASS_COOLANT taken from the cartridge.
        assertEquals(1000, processor.waterAmount());
        assertEquals(CDUCoolantCartridgeItem.MAX_COOLANT_UNITS - FreezeConfig.PROCESSOR_BIOMASS_COOLANT.get(), processor.coolantRemaining());
    }

    @Test
    void processorSidesFillInputsAndTakeOutputsTheBottomOnlyTakesOutputs() {
        ServerPlayer player = StandInLauncher.login("Processor");
        BlockPos pos = new BlockPos(96_000, 100, 20);
        WhiteoutIndustryMachineBlockEntity processor = place(player, new ItemStack(SporeCannonsItems.CRYOGENIC_BIOMASS_PROCESSOR.get()), pos);
        var level = player.serverLevel();
        IItemHandler side = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.EAST);
        IItemHandler below = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        ItemStack biomass = new ItemStack(Sitems.BIOMASS.get());
        ItemStack charged = new ItemStack(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get());

        // From below, inserting is refused: the whole stack of one biomass comes back.
        assertEquals(1, below.insertItem(0, biomass.copy(), false).getCount());
        assertTrue(side.insertItem(0, biomass.copy(), false).isEmpty());
        assertTrue(side.insertItem(1, charged.copy(), false).isEmpty());
        // Output slot 2 accepts nothing from the side, so the blue ice comes back unchanged.
        assertEquals(1, side.insertItem(2, new ItemStack(Items.BLUE_ICE), false).getCount());
        // Biomass and a charged cartridge stay in the machine.
        assertTrue(side.extractItem(0, 1, false).isEmpty() && side.extractItem(1, 1, false).isEmpty());

        // The slots are set directly to build the post-processing state without running a cycle.
        processor.inventory().setStackInSlot(1, new ItemStack(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()));
        processor.inventory().setStackInSlot(2, new ItemStack(Items.BLUE_ICE));
        // From below only output slot 2 can be taken. The depleted cartridge in slot 1 can only be
        // pulled out from the side.
        assertTrue(below.extractItem(1, 1, false).isEmpty());
        assertTrue(below.extractItem(2, 1, false).is(Items.BLUE_ICE));
        assertTrue(side.extractItem(1, 1, false).is(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()));

        // No fluid handler exists below. From above, water can be filled but draining returns
        // nothing.
        assertNull(level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.DOWN));
        IFluidHandler water = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP);
        assertEquals(1000, water.fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE));
        assertTrue(water.drain(1000, IFluidHandler.FluidAction.EXECUTE).isEmpty());
    }
}
