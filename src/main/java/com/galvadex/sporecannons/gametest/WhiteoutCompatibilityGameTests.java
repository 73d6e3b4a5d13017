/*
 * Game tests for the NeoForge game-test framework that build small layouts of this mod's machines,
 * assembly controllers and storage blocks inside an empty template and check how they behave over
 * scheduled ticks. Most tests place blocks with setBlock, then use runAfterDelay callbacks at
 * fixed tick offsets to seed inventories and tanks, leave the block entities' own tickers to act,
 * and assert on inventories, formed state and saved tags. Callbacks share only captured positions
 * and the world, and each one fetches its block entity again by position. A test passes only if
 * its last callback reaches succeed before timeoutTicks runs out.
 */
package com.galvadex.sporecannons.gametest;

import com.Harbinger.Spore.core.Sblocks;
import com.Harbinger.Spore.core.Sitems;
import com.galvadex.sporecannons.FreezeConfig;
import com.galvadex.sporecannons.SporeCannons;
import com.galvadex.sporecannons.facility.FacilityStorageBlockEntity;
import com.galvadex.sporecannons.facility.MultiblockStorageBlock;
import com.galvadex.sporecannons.facility.MultiblockStorageBlockEntity;
import com.galvadex.sporecannons.industry.WhiteoutAssemblyControllerBlock;
import com.galvadex.sporecannons.industry.WhiteoutAssemblyControllerBlockEntity;
import com.galvadex.sporecannons.industry.WhiteoutIndustryMachineBlockEntity;
import com.galvadex.sporecannons.munition.CDUCoolantCartridgeItem;
import com.galvadex.sporecannons.munition.CDURefuelingStationBlockEntity;
import com.galvadex.sporecannons.munition.CryogenicContainmentProjectorBlockEntity;
import com.galvadex.sporecannons.munition.WhiteoutKineticScaling;
import com.galvadex.sporecannons.registry.SporeCannonsBlocks;
import com.galvadex.sporecannons.registry.SporeCannonsItems;
import com.galvadex.sporecannons.registry.WhiteoutFacilityBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * The holder namespace and the disabled class-name prefix together make every template reference
 * below resolve as a bare name under the sporecannons namespace, not under a per-class prefix.
 */
@GameTestHolder("sporecannons")
@PrefixGameTestTemplate(false)
public final class WhiteoutCompatibilityGameTests {

    /**
     * Every test uses this one empty structure as its stage, so all positions below are relative
     * to the template origin and tests cannot see each other's blocks.
     */
    private static final String EMPTY = "whiteout_containment_post_empty";

    /**
     * No delay is used here: the assertions run in the same tick the blocks are placed, so they
     * check only what exists straight after placement.
     */
    @GameTest(template = EMPTY)
    public static void standaloneMachinesRetainLegacyTopology(GameTestHelper helper) {
        BlockPos projector = new BlockPos(1, 1, 1);
        BlockPos station = new BlockPos(3, 1, 1);
        helper.setBlock(projector, SporeCannonsBlocks.CRYOGENIC_CONTAINMENT_PROJECTOR.get());
        helper.setBlock(station, SporeCannonsBlocks.CDU_REFUELING_STATION.get());

        helper.assertTrue(helper.getBlockEntity(projector)
                        instanceof CryogenicContainmentProjectorBlockEntity,
                "Standalone Projector must still create its original block entity");
        helper.assertTrue(helper.getBlockEntity(station)
                        instanceof CDURefuelingStationBlockEntity,
                "Standalone Station must still create its original block entity");
        // The instanceof checks above must pass first; otherwise these typed getBlockEntity calls
        // would fail with a cast error instead of the readable assertion message.
        CryogenicContainmentProjectorBlockEntity projectorEntity =
                helper.getBlockEntity(projector);
        CDURefuelingStationBlockEntity stationEntity =
                helper.getBlockEntity(station);
        // The slot counts pin the standalone layout: one cartridge slot on the Projector and two
        // input slots on the Station. The assembly tests further down index into these same slots.
        helper.assertTrue(projectorEntity.inventory().getSlots() == 1,
                "Projector cartridge topology changed");
        helper.assertTrue(stationEntity.inventory().getSlots() == 2,
                "Station input topology changed");
        // Math.round lets a small float error pass: any radius from 63.5 up to, but not including,
        // 64.5 rounds to 64 and satisfies the check for a 256 RPM input.
        helper.assertTrue(Math.round(WhiteoutKineticScaling.projectorRadius(256.0f)) == 64,
                "Legacy 256 RPM Projector radius must remain 64 blocks");
        helper.succeed();
    }

    /**
     * Like the standalone test, this runs with no delay and checks only block entity type and
     * inventory size. Slot filtering is exercised in the processor tests that follow.
     */
    @GameTest(template = EMPTY)
    public static void industryMachinesExposeFilteredThreeSlotInventories(GameTestHelper helper) {
        BlockPos cultivator = new BlockPos(1, 1, 1);
        BlockPos processor = new BlockPos(3, 1, 1);
        helper.setBlock(cultivator, SporeCannonsBlocks.BIOMASS_CULTIVATOR.get());
        helper.setBlock(processor, SporeCannonsBlocks.CRYOGENIC_BIOMASS_PROCESSOR.get());
        helper.assertTrue(helper.getBlockEntity(cultivator)
                        instanceof WhiteoutIndustryMachineBlockEntity,
                "Cultivator block entity missing");
        helper.assertTrue(helper.getBlockEntity(processor)
                        instanceof WhiteoutIndustryMachineBlockEntity,
                "Cryogenic Processor block entity missing");
        WhiteoutIndustryMachineBlockEntity cultivatorEntity =
                helper.getBlockEntity(cultivator);
        WhiteoutIndustryMachineBlockEntity processorEntity =
                helper.getBlockEntity(processor);
        helper.assertTrue(cultivatorEntity.inventory().getSlots() == 3
                        && processorEntity.inventory().getSlots() == 3,
                "Industry inventory topology changed");
        helper.succeed();
    }

    /**
     * The timeout of 360 leaves headroom after the last check at tick 285. If the second cycle has
     * not finished by then, the test fails on its assertions rather than on a timeout.
     */
    @GameTest(template = EMPTY, timeoutTicks = 360)
    public static void cryogenicProcessorUsesCartridgeChargeForBothModes(
            GameTestHelper helper) {
        BlockPos processorPos = new BlockPos(2, 1, 2);
        helper.setBlock(processorPos,
                SporeCannonsBlocks.CRYOGENIC_BIOMASS_PROCESSOR.get());
        // The speed is set back to 256 on every tick for the whole run, so the processor has
        // rotational input in both processing windows. The instanceof guard skips any tick where
        // the position does not yet hold this block entity.
        helper.onEachTick(() -> {
            if (helper.getBlockEntity(processorPos) instanceof WhiteoutIndustryMachineBlockEntity processor) {
                processor.setSpeed(256.0f);
            }
        });

        // Tick 10: first confirm slot 1 filters fuel, then load a charged cartridge and 4000 mB of
        // water so the first cycle can run.
        helper.runAfterDelay(10, () -> {
            WhiteoutIndustryMachineBlockEntity processor =
                    helper.getBlockEntity(processorPos);
            // Slot 1 is the resource slot. Only the charged coolant cartridge should pass
            // isItemValid; the ice canister and stabilized cryogel are both expected to be
            // rejected.
            helper.assertTrue(processor.inventory().isItemValid(1,
                            SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE
                                    .toStack()),
                    "Cryogenic Processor resource slot rejected a charged coolant cartridge");
            helper.assertTrue(!processor.inventory().isItemValid(1,
                            Sitems.ICE_CANISTER.toStack()),
                    "Cryogenic Processor still accepted an early Spore Ice Canister");
            helper.assertTrue(!processor.inventory().isItemValid(1,
                            SporeCannonsItems.STABILIZED_CRYOGEL.toStack()),
                    "Cryogenic Processor still accepted stabilized cryogel as a per-cycle fuel");
            ItemStack cartridge = SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE
                    .toStack();
            // The charge is set to exactly the cost of one Blue Ice cycle plus one biomass cycle.
            // With a Blue Ice cost B and a biomass cost M, the cartridge goes from B+M to M after
            // freezing and then to 0, which the later checks rely on.
            CDUCoolantCartridgeItem.setRemaining(cartridge,
                    FreezeConfig.PROCESSOR_BLUE_ICE_COOLANT.get()
                            + FreezeConfig.PROCESSOR_BIOMASS_COOLANT.get());
            processor.inventory().setStackInSlot(1, cartridge);
            // Filling through the north-side fluid handler with EXECUTE actually commits the
            // water. With an empty input slot the processor is expected to take the deep-freezing
            // path, turning water into Blue Ice.
            processor.fluidHandlerForSide(Direction.NORTH).fill(
                    new FluidStack(Fluids.WATER, 4000),
                    IFluidHandler.FluidAction.EXECUTE);
        });

        // Tick 185 gives the first cycle 175 ticks to run at 256 RPM before the output and the
        // leftover charge are checked.
        helper.runAfterDelay(185, () -> {
            WhiteoutIndustryMachineBlockEntity processor =
                    helper.getBlockEntity(processorPos);
            helper.assertTrue(processor.inventory().getStackInSlot(2).is(
                            Blocks.BLUE_ICE.asItem()),
                    "Deep Freezing did not produce Blue Ice from water and cryogenic charge");
            helper.assertTrue(processor.coolantRemaining()
                            == FreezeConfig.PROCESSOR_BIOMASS_COOLANT.get(),
                    "Blue Ice did not consume the configured cartridge coolant amount");
            // extractItem with simulate false really removes the cartridge, which tests that its
            // remaining charge travels with the stack and not only in the machine.
            ItemStack partial = processor.inventory().extractItem(1, 1, false);
            helper.assertTrue(CDUCoolantCartridgeItem.remaining(partial)
                            == FreezeConfig.PROCESSOR_BIOMASS_COOLANT.get(),
                    "A manually removed cartridge did not preserve its partial charge");
            // The partial cartridge goes back into slot 1 and the Blue Ice is cleared from output
            // slot 2 before biomass is placed in slot 0, so the next cycle has fuel and a free
            // output slot when it starts.
            processor.inventory().setStackInSlot(1, partial);
            processor.inventory().setStackInSlot(2, ItemStack.EMPTY);
            processor.inventory().setStackInSlot(0,
                    Sitems.BIOMASS.toStack());
        });

        // Tick 285 allows 140 ticks for the biomass cycle. It should spend exactly the remaining M
        // coolant, which leaves 0.
        helper.runAfterDelay(285, () -> {
            WhiteoutIndustryMachineBlockEntity processor =
                    helper.getBlockEntity(processorPos);
            helper.assertTrue(processor.inventory().getStackInSlot(2).is(
                            Sblocks.FROST_BURNED_BIOMASS.asItem()),
                    "Biomass Processing did not produce freezerburned biomass");
            helper.assertTrue(processor.coolantRemaining() == 0,
                    "Biomass Processing did not consume the remaining cartridge coolant");
            // When the charge reaches 0, the charged cartridge in slot 1 is expected to be
            // replaced by the depleted item, not left as a charged stack with no coolant.
            helper.assertTrue(processor.inventory().getStackInSlot(1).is(
                            SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()),
                    "Exhausted processor cartridge did not become a depleted cartridge");
            // Simulate is true here, so the depleted cartridge stays in place. Only the side
            // handler's willingness to give up slot 1 is tested.
            helper.assertTrue(processor.itemHandlerForSide(Direction.NORTH)
                            .extractItem(1, 1, true)
                            .is(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()),
                    "Side automation could not extract the depleted cartridge");
            // saveWithoutMetadata returns the block entity's own tag without position or type
            // data. The Inventory key is the one that must exist for the cartridge state to
            // survive a reload.
            var saved = processor.saveWithoutMetadata(helper.getLevel().registryAccess());
            helper.assertTrue(saved.contains("Inventory"),
                    "Processor cartridge inventory was not persisted for server reloads");
            helper.succeed();
        });
    }

    /**
     * A single snow cycle: the charge and water are set to exactly one batch's cost, so both
     * should be used up by tick 90.
     */
    @GameTest(template = EMPTY, timeoutTicks = 140)
    public static void cryogenicProcessorRetainsSnowballSeed(GameTestHelper helper) {
        BlockPos processorPos = new BlockPos(2, 1, 2);
        helper.setBlock(processorPos,
                SporeCannonsBlocks.CRYOGENIC_BIOMASS_PROCESSOR.get());
        // Same every-tick speed hold as in the two-mode test, so the machine keeps running until
        // the check.
        helper.onEachTick(() -> {
            if (helper.getBlockEntity(processorPos) instanceof WhiteoutIndustryMachineBlockEntity processor) {
                processor.setSpeed(256.0f);
            }
        });

        helper.runAfterDelay(10, () -> {
            WhiteoutIndustryMachineBlockEntity processor =
                    helper.getBlockEntity(processorPos);
            ItemStack cartridge = SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE
                    .toStack();
            // The cartridge holds exactly the snow cycle cost, so one finished cycle should drain
            // it to 0 and turn it into a depleted cartridge.
            CDUCoolantCartridgeItem.setRemaining(cartridge,
                    FreezeConfig.PROCESSOR_SNOW_COOLANT.get());
            processor.inventory().setStackInSlot(1, cartridge);
            // Only the configured snow water is added, so a completed cycle is expected to leave
            // waterAmount at exactly 0.
            processor.fluidHandlerForSide(Direction.NORTH).fill(
                    new FluidStack(Fluids.WATER,
                            FreezeConfig.PROCESSOR_SNOW_WATER.get()),
                    IFluidHandler.FluidAction.EXECUTE);
            // The snowball goes in through the north-side item handler with simulate false. An
            // empty remainder shows it was accepted, and snowProductionMode must switch on from
            // that catalyst alone.
            ItemStack remainder = processor.itemHandlerForSide(Direction.NORTH)
                    .insertItem(0, new ItemStack(Items.SNOWBALL), false);
            helper.assertTrue(remainder.isEmpty() && processor.snowProductionMode(),
                    "Side automation could not select Snow Production with a Snowball catalyst");
        });

        helper.runAfterDelay(90, () -> {
            WhiteoutIndustryMachineBlockEntity processor =
                    helper.getBlockEntity(processorPos);
            // Slot 0 holds the catalyst and slot 2 the product. The seed must still count 1, while
            // the output count must equal the configured batch size.
            ItemStack seed = processor.inventory().getStackInSlot(0);
            ItemStack output = processor.inventory().getStackInSlot(2);
            helper.assertTrue(seed.is(Items.SNOWBALL) && seed.getCount() == 1,
                    "Snow Production consumed its crystallisation seed");
            helper.assertTrue(output.is(Items.SNOWBALL)
                            && output.getCount() == FreezeConfig.PROCESSOR_SNOW_OUTPUT.get(),
                    "Snow Production did not create the configured Snowball batch");
            helper.assertTrue(processor.waterAmount() == 0,
                    "Snow Production did not consume the configured water amount");
            helper.assertTrue(processor.inventory().getStackInSlot(1).is(
                            SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()),
                    "Snow Production did not consume the configured cartridge charge");
            helper.succeed();
        });
    }

    /**
     * A projector service frame: the core at (2,1,2), the controller directly north of it at
     * (2,1,1), and four panels at x=1 and x=3 across both z rows.
     */
    @GameTest(template = EMPTY, timeoutTicks = 100)
    public static void projectorAssemblyHotSwapsAndDismantlesSafely(GameTestHelper helper) {
        BlockPos core = new BlockPos(2, 1, 2);
        BlockPos controller = new BlockPos(2, 1, 1);
        // frame[0] is removed later to break the structure, so its position in this array matters.
        BlockPos[] frame = {
                new BlockPos(1, 1, 1), new BlockPos(3, 1, 1),
                new BlockPos(1, 1, 2), new BlockPos(3, 1, 2)
        };
        helper.setBlock(core, SporeCannonsBlocks.CRYOGENIC_CONTAINMENT_PROJECTOR.get());
        helper.setBlock(controller, SporeCannonsBlocks.PROJECTOR_SERVICE_CONTROLLER.get());
        for (BlockPos pos : frame) {
            helper.setBlock(pos, WhiteoutFacilityBlocks.TECHNICAL_WALL_PANEL.get());
        }
        // Tick 10: the core gets a depleted cartridge and the controller's slot 0 a charged one,
        // so a working swap is visible as the two items trading places.
        helper.runAfterDelay(10, () -> {
            CryogenicContainmentProjectorBlockEntity coreEntity =
                    helper.getBlockEntity(core);
            WhiteoutAssemblyControllerBlockEntity controllerEntity =
                    helper.getBlockEntity(controller);
            coreEntity.inventory().setStackInSlot(0, new ItemStack(
                    SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()));
            controllerEntity.inventory().setStackInSlot(0, new ItemStack(
                    SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()));
        });
        helper.runAfterDelay(50, () -> {
            CryogenicContainmentProjectorBlockEntity coreEntity =
                    helper.getBlockEntity(core);
            WhiteoutAssemblyControllerBlockEntity controllerEntity =
                    helper.getBlockEntity(controller);
            // Forty ticks after seeding, the controller must report formed, the core must hold the
            // charged cartridge and controller slot 6 must hold the depleted one. The failure
            // message includes the linked core and both slots to help diagnose a missed swap.
            helper.assertTrue(controllerEntity.formed(),
                    "Projector service frame did not form");
            helper.assertTrue(coreEntity.inventory().getStackInSlot(0).is(
                            SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()),
                    "Formed assembly did not hot-swap through its normal ticker: "
                            + controllerEntity.linkedCoreDebug()
                            + ", controllerIn="
                            + controllerEntity.inventory().getStackInSlot(0)
                            + ", core="
                            + coreEntity.inventory().getStackInSlot(0));
            helper.assertTrue(controllerEntity.inventory().getStackInSlot(6).is(
                            SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()),
                    "Depleted cartridge was not preserved in the output magazine");
            // Removing one frame panel should unform the assembly by tick 80.
            helper.setBlock(frame[0], Blocks.AIR);
        });
        helper.runAfterDelay(80, () -> {
            CryogenicContainmentProjectorBlockEntity coreEntity =
                    helper.getBlockEntity(core);
            WhiteoutAssemblyControllerBlockEntity controllerEntity =
                    helper.getBlockEntity(controller);
            helper.assertTrue(!controllerEntity.formed(),
                    "Assembly stayed formed after its frame was dismantled");
            // After dismantling, the core must keep the charged cartridge it received. Breaking
            // the frame is expected to leave the standalone Projector's own inventory untouched.
            helper.assertTrue(coreEntity.inventory().getStackInSlot(0).is(
                            SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.get()),
                    "Dismantling the service frame damaged the standalone Projector inventory");
            helper.succeed();
        });
    }

    /**
     * Same frame layout as the projector test, with a Station as the core and a refuelling
     * controller to its north.
     */
    @GameTest(template = EMPTY, timeoutTicks = 80)
    public static void refuellingAssemblyFeedsUnmodifiedStationInputs(
            GameTestHelper helper) {
        BlockPos station = new BlockPos(2, 1, 2);
        BlockPos controller = new BlockPos(2, 1, 1);
        helper.setBlock(station, SporeCannonsBlocks.CDU_REFUELING_STATION.get());
        helper.setBlock(controller, SporeCannonsBlocks.REFUELLING_SERVICE_CONTROLLER.get());
        for (BlockPos pos : new BlockPos[]{
                new BlockPos(1, 1, 1), new BlockPos(3, 1, 1),
                new BlockPos(1, 1, 2), new BlockPos(3, 1, 2)}) {
            helper.setBlock(pos, WhiteoutFacilityBlocks.TECHNICAL_WALL_PANEL.get());
        }
        // Tick 10: a depleted cartridge in controller slot 0, cryogel in slot 6 and 2000 mB of
        // water. These are expected to pass to the Station's slot 1, slot 0 and tank.
        helper.runAfterDelay(10, () -> {
            WhiteoutAssemblyControllerBlockEntity controllerEntity =
                    helper.getBlockEntity(controller);
            controllerEntity.inventory().setStackInSlot(0, new ItemStack(
                    SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()));
            controllerEntity.inventory().setStackInSlot(6, new ItemStack(
                    SporeCannonsItems.STABILIZED_CRYOGEL.get()));
            // A null side is passed to fluidHandlerForSide, so the fill does not come through any
            // particular face.
            controllerEntity.fluidHandlerForSide(null).fill(
                    new FluidStack(Fluids.WATER, 2000),
                    IFluidHandler.FluidAction.EXECUTE);
        });
        helper.runAfterDelay(55, () -> {
            CDURefuelingStationBlockEntity stationEntity =
                    helper.getBlockEntity(station);
            WhiteoutAssemblyControllerBlockEntity controllerEntity =
                    helper.getBlockEntity(controller);
            // By tick 55 the feed must have run through the controller's normal ticker. The check
            // on water uses "> 0" and does not require all 2000 mB to have moved.
            helper.assertTrue(controllerEntity.formed(), "Refuelling service frame did not form");
            helper.assertTrue(stationEntity.inventory().getStackInSlot(1).is(
                            SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()),
                    "Controller did not feed Station through its normal ticker: "
                            + controllerEntity.linkedCoreDebug()
                            + ", controllerIn="
                            + controllerEntity.inventory().getStackInSlot(0)
                            + ", station="
                            + stationEntity.inventory().getStackInSlot(1));
            helper.assertTrue(stationEntity.inventory().getStackInSlot(0).is(
                            SporeCannonsItems.STABILIZED_CRYOGEL.get()),
                    "Controller did not feed the Station cryogel input");
            helper.assertTrue(stationEntity.waterAmount() > 0,
                    "Controller did not feed the Station water tank");
            helper.succeed();
        });
    }

    /**
     * A 2x2x2 cube of sample chambers at x, y and z from 1 to 2, later broken and rebuilt at its
     * far corner (2,2,2). It checks that the structure is found again from origin (1,1,1).
     */
    @GameTest(template = EMPTY, timeoutTicks = 140)
    public static void storageCubeFormsBreaksAndReformsWithoutPhantomMembers(
            GameTestHelper helper) {
        BlockPos origin = new BlockPos(1, 1, 1);
        BlockPos removed = new BlockPos(2, 2, 2);
        for (int x = 1; x <= 2; x++) {
            for (int y = 1; y <= 2; y++) {
                for (int z = 1; z <= 2; z++) {
                    helper.setBlock(new BlockPos(x, y, z),
                            WhiteoutFacilityBlocks.SAMPLE_CONTAINMENT_CHAMBER.get());
                }
            }
        }

        // Tick 20: the formed cube must report size 2, eight members, and an automation handler
        // exactly eight modules' worth of SAMPLE slots wide.
        helper.runAfterDelay(20, () -> {
            MultiblockStorageBlockEntity storage =
                    helper.getBlockEntity(origin);
            helper.assertTrue(storage.structureSize() == 2,
                    "Complete sample cube did not form as 2x2x2");
            helper.assertTrue(storage.members().size() == 8,
                    "Formed sample cube did not expose all eight modules");
            helper.assertTrue(storage.automationHandler().getSlots()
                            == 8 * MultiblockStorageBlock.StorageKind.SAMPLE.slotsPerModule(),
                    "Formed sample cube exposed the wrong automation capacity");
            // Removing the far corner leaves seven chambers, which is no longer a full cube.
            helper.setBlock(removed, Blocks.AIR);
        });

        helper.runAfterDelay(55, () -> {
            MultiblockStorageBlockEntity storage =
                    helper.getBlockEntity(origin);
            // From the origin's view, both the structure size and the member list must fall back
            // to 1. A result of 7 members would mean the remaining shards had been merged into one
            // inventory.
            helper.assertTrue(storage.structureSize() == 1,
                    "Broken sample cube kept a formed blockstate");
            helper.assertTrue(storage.members().size() == 1,
                    "Incomplete sample cluster leaked neighbouring shards into one phantom inventory");
            // Putting the missing corner back should rebuild the full cube by tick 95. The final
            // check asks for size 2 and eight members together.
            helper.setBlock(removed,
                    WhiteoutFacilityBlocks.SAMPLE_CONTAINMENT_CHAMBER.get());
        });

        helper.runAfterDelay(95, () -> {
            MultiblockStorageBlockEntity storage =
                    helper.getBlockEntity(origin);
            helper.assertTrue(storage.structureSize() == 2
                            && storage.members().size() == 8,
                    "Sample cube did not reform after its final module was replaced");
            helper.succeed();
        });
    }

    /**
     * The controller faces east at (3,1,2) with the core to its west at (2,1,2). Panels sit at z=1
     * and z=3 beside both blocks, so the frame only matches if it is read relative to the
     * controller's facing.
     */
    @GameTest(template = EMPTY, timeoutTicks = 90)
    public static void assemblyRequiresOrientedTaggedFrame(GameTestHelper helper) {
        BlockPos controller = new BlockPos(3, 1, 2);
        BlockPos core = new BlockPos(2, 1, 2);
        helper.setBlock(controller, SporeCannonsBlocks.PROJECTOR_SERVICE_CONTROLLER
                .get().defaultBlockState().setValue(
                        WhiteoutAssemblyControllerBlock.FACING, Direction.EAST));
        helper.setBlock(core, SporeCannonsBlocks.CRYOGENIC_CONTAINMENT_PROJECTOR.get());
        for (BlockPos pos : new BlockPos[]{
                new BlockPos(3, 1, 1), new BlockPos(3, 1, 3),
                new BlockPos(2, 1, 1), new BlockPos(2, 1, 3)}) {
            helper.setBlock(pos, WhiteoutFacilityBlocks.TECHNICAL_WALL_PANEL.get());
        }

        // Tick 35: the rotated frame must have formed, then one panel is swapped for a laboratory
        // wall.
        helper.runAfterDelay(35, () -> {
            WhiteoutAssemblyControllerBlockEntity controllerEntity =
                    helper.getBlockEntity(controller);
            helper.assertTrue(controllerEntity.formed(),
                    "Rotated exact Projector frame did not form");
            // A laboratory wall is a facility block but is expected to be outside the casing tag,
            // so by tick 70 the assembly must stop being formed.
            helper.setBlock(new BlockPos(2, 1, 3),
                    WhiteoutFacilityBlocks.LABORATORY_WALL.get());
        });
        helper.runAfterDelay(70, () -> {
            WhiteoutAssemblyControllerBlockEntity controllerEntity =
                    helper.getBlockEntity(controller);
            helper.assertTrue(!controllerEntity.formed(),
                    "Assembly accepted an arbitrary facility block outside its casing tag");
            helper.succeed();
        });
    }

    /**
     * Simulates a reload: save the controller, replace it with a fresh block entity, load the
     * saved tag, and expect the link to the core to be rebuilt from the world.
     */
    @GameTest(template = EMPTY, timeoutTicks = 120)
    public static void assemblyPersistenceRevalidatesDerivedLink(
            GameTestHelper helper) {
        BlockPos station = new BlockPos(2, 1, 2);
        BlockPos controller = new BlockPos(2, 1, 1);
        helper.setBlock(station, SporeCannonsBlocks.CDU_REFUELING_STATION.get());
        helper.setBlock(controller,
                SporeCannonsBlocks.REFUELLING_SERVICE_CONTROLLER.get());
        for (BlockPos pos : new BlockPos[]{
                new BlockPos(1, 1, 1), new BlockPos(3, 1, 1),
                new BlockPos(1, 1, 2), new BlockPos(3, 1, 2)}) {
            // Structural panels are used here instead of technical wall panels, so the frame check
            // is expected to accept more than one casing block.
            helper.setBlock(pos, WhiteoutFacilityBlocks.STRUCTURAL_PANEL.get());
        }

        helper.runAfterDelay(30, () -> {
            WhiteoutAssemblyControllerBlockEntity controllerEntity =
                    helper.getBlockEntity(controller);
            controllerEntity.inventory().setStackInSlot(0, new ItemStack(
                    SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()));
            // 3000 mB is added before saving. Together with the later check, this shows water is
            // conserved across the reload and the transfer to the Station.
            controllerEntity.fluidHandlerForSide(null).fill(
                    new FluidStack(Fluids.WATER, 3000),
                    IFluidHandler.FluidAction.EXECUTE);
            var saved = controllerEntity.saveWithoutMetadata(
                    helper.getLevel().registryAccess());
            // Formed state and the linked core position must not appear in the saved tag. Both are
            // expected to be worked out again from the world after loading.
            helper.assertTrue(
                    !saved.contains("Formed")
                            && !saved.contains("LinkedCore"),
                    "Assembly persisted a derived link that can become stale after reload");
            // Setting the controller to air and placing it again yields a fresh block entity.
            // loadCustomOnly then loads only the saved mod data into it, like a chunk reload.
            helper.setBlock(controller, Blocks.AIR);
            helper.setBlock(controller,
                    SporeCannonsBlocks.REFUELLING_SERVICE_CONTROLLER.get());
            WhiteoutAssemblyControllerBlockEntity restored =
                    helper.getBlockEntity(controller);
            restored.loadCustomOnly(saved, helper.getLevel().registryAccess());
        });

        helper.runAfterDelay(75, () -> {
            WhiteoutAssemblyControllerBlockEntity restored =
                    helper.getBlockEntity(controller);
            CDURefuelingStationBlockEntity stationEntity =
                    helper.getBlockEntity(station);
            helper.assertTrue(restored.formed(),
                    "Reloaded assembly did not rediscover its Station core");
            // By tick 75 some water may already have moved to the Station, so the total of both
            // tanks is checked: 3000 mB in, 3000 mB across the two.
            helper.assertTrue(restored.waterAmount()
                            + stationEntity.waterAmount() == 3000,
                    "Reloaded assembly lost water while servicing its core");
            // The queued cartridge may still be in controller slot 0 or may already have been fed
            // to Station slot 1. Either place counts as preserved.
            boolean cartridgePreserved = restored.inventory().getStackInSlot(0).is(
                    SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get())
                    || stationEntity.inventory().getStackInSlot(1).is(
                    SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get());
            helper.assertTrue(cartridgePreserved,
                    "Reloaded assembly lost its queued cartridge while servicing its core");
            helper.succeed();
        });
    }

    /**
     * A 2x2x2 reservoir cube whose shared inventory must be reachable through the item capability
     * on all six faces of all eight member blocks.
     */
    @GameTest(template = EMPTY, timeoutTicks = 90)
    public static void formedStorageExposesSharedInventoryOnEveryFace(
            GameTestHelper helper) {
        BlockPos origin = new BlockPos(1, 1, 1);
        for (int x = 1; x <= 2; x++) {
            for (int y = 1; y <= 2; y++) {
                for (int z = 1; z <= 2; z++) {
                    helper.setBlock(new BlockPos(x, y, z),
                            WhiteoutFacilityBlocks.CRYOGENIC_RESERVOIR.get());
                }
            }
        }
        helper.runAfterDelay(35, () -> {
            for (int x = 1; x <= 2; x++) {
                for (int y = 1; y <= 2; y++) {
                    for (int z = 1; z <= 2; z++) {
                        BlockPos member = new BlockPos(x, y, z);
                        for (Direction side : Direction.values()) {
                            // The capability is looked up on the level at the absolute position,
                            // the same path other mods' automation would use, not through the
                            // block entity directly.
                            IItemHandler handler = helper.getLevel().getCapability(
                                    Capabilities.ItemHandler.BLOCK,
                                    helper.absolutePos(member), side);
                            // Every one of the 48 lookups (8 blocks times 6 sides) must return a
                            // handler with 72 slots. A null result or a smaller per-block handler
                            // fails and names the block and side.
                            helper.assertTrue(handler != null
                                            && handler.getSlots() == 72,
                                    "A formed reservoir face did not expose the shared 8-module inventory: "
                                            + member + " / " + side);
                        }
                    }
                }
            }
            MultiblockStorageBlockEntity storage =
                    helper.getBlockEntity(origin);
            ItemStack cryogel = new ItemStack(
                    SporeCannonsItems.STABILIZED_CRYOGEL.get());
            // A round trip through slot 0 of the shared handler: insert one cryogel without
            // simulation, expect no remainder, then extract one and expect cryogel back.
            ItemStack remainder = storage.automationHandler()
                    .insertItem(0, cryogel, false);
            helper.assertTrue(remainder.isEmpty(),
                    "Shared reservoir capability rejected valid cryogel input");
            helper.assertTrue(storage.automationHandler().extractItem(0, 1, false).is(
                            SporeCannonsItems.STABILIZED_CRYOGEL.get()),
                    "Shared reservoir capability did not return inserted cryogel");
            helper.succeed();
        });
    }

    /**
     * The tag passed to loadCustomOnly holds only a LootTable key, like storage placed by a
     * structure before anyone opens it.
     */
    @GameTest(template = EMPTY, timeoutTicks = 60)
    public static void facilityStorageResolvesStructureLootTableLazily(
            GameTestHelper helper) {
        BlockPos cabinet = new BlockPos(1, 1, 1);
        helper.setBlock(cabinet,
                WhiteoutFacilityBlocks.STORAGE_CABINET.get());
        helper.runAfterDelay(10, () -> {
            FacilityStorageBlockEntity cabinetEntity =
                    helper.getBlockEntity(cabinet);
            var saved = new CompoundTag();
            saved.putString("LootTable",
                    "sporecannons:chests/regional_station_personnel_document");
            cabinetEntity.loadCustomOnly(saved,
                    helper.getLevel().registryAccess());
            // Calling inventory() is expected to fill slot 0 from the named loot table, here with
            // the personnel notice document looked up from the item map by its key.
            helper.assertTrue(cabinetEntity.inventory().getStackInSlot(0).is(
                            SporeCannonsItems.REGIONAL_STATION_DOCUMENTS
                                    .get("regional_station_personnel_notice").get()),
                    "Facility storage did not resolve its delayed structure loot table");
            // After the loot is filled, saving must drop the LootTable key and write Inventory
            // instead, so the table is not rolled again on the next load.
            var resolved = cabinetEntity.saveWithoutMetadata(
                    helper.getLevel().registryAccess());
            helper.assertTrue(!resolved.contains("LootTable")
                            && resolved.contains("Inventory"),
                    "Resolved facility loot table was not replaced by persistent inventory data");
            helper.succeed();
        });
    }

    /**
     * The lazy-loot rule applied to both multiblock storage kinds: a single reservoir block and a
     * single sample chamber, neither part of a formed cube.
     */
    @GameTest(template = EMPTY, timeoutTicks = 60)
    public static void multiblockStorageResolvesStructureLootTablesLazily(
            GameTestHelper helper) {
        BlockPos reservoir = new BlockPos(1, 1, 1);
        BlockPos chamber = new BlockPos(3, 1, 1);
        helper.setBlock(reservoir,
                WhiteoutFacilityBlocks.CRYOGENIC_RESERVOIR.get());
        helper.setBlock(chamber,
                WhiteoutFacilityBlocks.SAMPLE_CONTAINMENT_CHAMBER.get());
        helper.runAfterDelay(10, () -> {
            MultiblockStorageBlockEntity reservoirEntity =
                    helper.getBlockEntity(reservoir);
            var reservoirData = new CompoundTag();
            reservoirData.putString("LootTable",
                    "sporecannons:chests/regional_station_cryogel_reservoir");
            reservoirEntity.loadCustomOnly(reservoirData,
                    helper.getLevel().registryAccess());
            // The reservoir's table is expected to yield stabilized cryogel in slot 0. The chamber
            // check below accepts any non-empty first slot.
            helper.assertTrue(reservoirEntity.inventory().getStackInSlot(0).is(
                            SporeCannonsItems.STABILIZED_CRYOGEL.get()),
                    "Regional Station reservoir did not resolve its delayed cryogel loot");

            MultiblockStorageBlockEntity chamberEntity =
                    helper.getBlockEntity(chamber);
            var chamberData = new CompoundTag();
            chamberData.putString("LootTable",
                    "sporecannons:chests/regional_station_sample_chamber");
            chamberEntity.loadCustomOnly(chamberData,
                    helper.getLevel().registryAccess());
            helper.assertTrue(!chamberEntity.inventory().getStackInSlot(0).isEmpty(),
                    "Regional Station sample chamber did not resolve its delayed organ loot");
            var resolved = chamberEntity.saveWithoutMetadata(
                    helper.getLevel().registryAccess());
            helper.assertTrue(!resolved.contains("LootTable")
                            && resolved.contains("Inventory"),
                    "Resolved multiblock loot was not replaced by persistent inventory data");
            helper.succeed();
        });
    }

    /**
     * Loads the regional station structure from the structure manager and checks its size with no
     * rotation and with a quarter turn.
     */
    @GameTest(template = EMPTY)
    public static void regionalStationTemplateLoadsWithRotatableBounds(
            GameTestHelper helper) {
        var template = helper.getLevel().getStructureManager()
                .getOrCreate(SporeCannons.id("regional_containment_station"));
        helper.assertTrue(template.getSize().equals(new Vec3i(55, 37, 51)),
                "Regional Station template did not preserve its authored 55x37x51 bounds");
        // A clockwise 90 degree rotation swaps the X and Z extents and leaves Y alone: 55x37x51
        // becomes 51x37x55.
        helper.assertTrue(template.getSize(Rotation.CLOCKWISE_90)
                        .equals(new Vec3i(51, 37, 55)),
                "Regional Station template did not expose correct rotated bounds");
        helper.succeed();
    }
}
