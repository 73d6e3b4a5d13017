/*
 * Builds Create Ponder tutorial scenes for cryogenic machines, storage multiblocks, fuzes and
 * munitions. Each public static method takes the SceneBuilder and SceneBuildingUtil it is given
 * and scripts one scene. Every scene follows the same order: a title, a 5×5 base plate, and blocks
 * placed with setBlock and then revealed with showSection. After that come overlays separated by
 * idle pauses counted in ticks, and the scene ends with markAsFinished. The class holds no state.
 * formedState and ponderPart compute block states for the storage multiblock, while configureArm
 * and armPoint write Mechanical Arm interaction points into block entity NBT.
 */
package com.galvadex.sporecannons.client;

import com.Harbinger.Spore.core.Sblocks;
import com.galvadex.sporecannons.facility.MultiblockPart;
import com.galvadex.sporecannons.facility.MultiblockStorageBlock;
import com.galvadex.sporecannons.munition.CDURefuelingStationBlock;
import com.galvadex.sporecannons.munition.FreezeShellTier;
import com.galvadex.sporecannons.registry.SporeCannonsBlocks;
import com.galvadex.sporecannons.registry.SporeCannonsItems;
import com.galvadex.sporecannons.registry.WhiteoutFacilityBlocks;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmBlockEntity;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import rbasamoyai.createbigcannons.index.CBCBlocks;
import rbasamoyai.createbigcannons.index.CBCItems;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBlockEntity;

/**
 * A holder for static members only; the final modifier and the private constructor stop anything
 * from extending or instantiating it.
 */
public final class WhiteoutPonderScenes {
    private WhiteoutPonderScenes() {}

    /**
     * Lays out the storage chamber, cultivator and processor in one row along x at z 2. It then
     * explains each one in turn, with a keyframe on every caption so the player can jump between
     * steps.
     */
    public static void biomassCycle(SceneBuilder scene, SceneBuildingUtil util) {
        // The first argument is the scene id and the second is the displayed title; every scene in
        // this class uses a distinct id.
        scene.title("whiteout_biomass_cycle", "Industrial Biomass Cycle");
        // configureBasePlate(0, 0, 5) puts a 5×5 floor at the grid origin. Every scene here uses
        // the same plate, so grid coordinates 0 to 4 on x and z stay over it.
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos chamber = util.grid().at(1, 1, 2);
        BlockPos cultivator = util.grid().at(2, 1, 2);
        BlockPos processor = util.grid().at(3, 1, 2);
        scene.world().setBlock(chamber, WhiteoutFacilityBlocks.SAMPLE_CONTAINMENT_CHAMBER.get().defaultBlockState(), false);
        scene.world().setBlock(cultivator, SporeCannonsBlocks.BIOMASS_CULTIVATOR.get().defaultBlockState(), false);
        scene.world().setBlock(processor, SporeCannonsBlocks.CRYOGENIC_BIOMASS_PROCESSOR.get().defaultBlockState(), false);
        // fromTo spans the bounding box of its two corners. With the chamber at x 1 and the
        // processor at x 3, this one section reveals all three machines together.
        scene.world().showSection(util.select().fromTo(chamber, processor), Direction.DOWN);
        scene.overlay().showText(80).text("The Sample Chamber stores recovered Spore material. Only datapack-tagged common biomass enters cultivation.")
                .pointAt(util.vector().topOf(chamber)).placeNearTarget().attachKeyFrame();
        // Idle is counted in game ticks, 20 per second. Each pause in this scene is ten ticks
        // longer than the text it follows (80 shown, 90 waited), so one caption clears before the
        // next appears.
        scene.idle(90);
        // Overlays do not block. The control icon and the caption queued after it appear together,
        // and the idle that follows covers both.
        scene.overlay().showControls(util.vector().topOf(cultivator), Pointing.DOWN, 55)
                .withItem(Items.BONE_MEAL.getDefaultInstance()).rightClick();
        scene.overlay().showText(85).text("The Cultivator retains the original culture and spends nutrient, water and Create rotation to grow one matching item.")
                .pointAt(util.vector().topOf(cultivator)).placeNearTarget().attachKeyFrame();
        scene.idle(95);
        scene.overlay().showControls(util.vector().topOf(processor), Pointing.DOWN, 55)
                .withItem(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.toStack()).rightClick();
        scene.overlay().showText(85).text("A charged coolant cartridge powers sixty biomass cycles and keeps its remaining charge when removed.")
                .pointAt(util.vector().topOf(processor)).placeNearTarget().attachKeyFrame();
        scene.idle(95);
        scene.overlay().showText(90).text("With no biomass input, supplied water enters Deep Freezing mode. One full cartridge can freeze fifteen Blue Ice blocks.")
                .pointAt(util.vector().centerOf(processor)).placeNearTarget().attachKeyFrame();
        scene.idle(100);
        scene.overlay().showControls(util.vector().topOf(processor), Pointing.DOWN, 55)
                .withItem(Items.SNOWBALL.getDefaultInstance()).rightClick();
        scene.overlay().showText(95).text("A Snowball in the Processing Input acts as a retained crystallisation seed. Snow Production turns water into four Snowballs at a much lower coolant cost.")
                .pointAt(util.vector().centerOf(processor)).placeNearTarget().attachKeyFrame();
        scene.idle(105);
        // markAsFinished comes after the last idle so the final caption has its full time on
        // screen.
        scene.markAsFinished();
    }

    /**
     * Shows a projector core with a service controller and a frame of wall panels. It then swaps
     * the core and controller for the refuelling variant inside the same footprint.
     */
    public static void assemblies(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("whiteout_assemblies", "WHITEOUT Service Assemblies");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos core = util.grid().at(2, 1, 2);
        // The controller sits at z 1, directly north of the core at z 2. Seen from the
        // controller's outer side, the core is therefore behind it.
        BlockPos controller = util.grid().at(2, 1, 1);
        scene.world().setBlock(core, SporeCannonsBlocks.CRYOGENIC_CONTAINMENT_PROJECTOR.get().defaultBlockState(), false);
        scene.world().setBlock(controller, SporeCannonsBlocks.PROJECTOR_SERVICE_CONTROLLER.get().defaultBlockState(), false);
        // Panels at x 1 and x 3, on both z 1 and z 2, form the two side columns. With the
        // controller and core in the middle column, the frame covers x 1 to 3 by z 1 to 2, the
        // same box revealed next.
        for (BlockPos support : new BlockPos[] {
                util.grid().at(1, 1, 1), util.grid().at(3, 1, 1), util.grid().at(1, 1, 2), util.grid().at(3, 1, 2)}) {
            scene.world().setBlock(support, WhiteoutFacilityBlocks.TECHNICAL_WALL_PANEL.get().defaultBlockState(), false);
        }
        scene.world().showSection(util.select().fromTo(1, 1, 1, 3, 1, 2), Direction.DOWN);
        scene.overlay().showText(90).text("Face the controller outward with its core directly behind it. Tagged casings fill both side columns of the oriented 3x2 service frame.")
                .pointAt(util.vector().topOf(controller)).placeNearTarget().attachKeyFrame();
        scene.idle(100);
        scene.overlay().showControls(util.vector().topOf(controller), Pointing.DOWN, 55)
                .withItem(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.toStack()).rightClick();
        scene.overlay().showText(95).text("Projector infrastructure stores charged cartridges and performs a transactional hot-swap without dropping the field.")
                .pointAt(util.vector().topOf(core)).placeNearTarget().attachKeyFrame();
        scene.idle(105);
        // Only the core and the controller are replaced, with the flag set to true so the change
        // is visibly marked. The four wall panels stay, showing that one frame serves both
        // assemblies.
        scene.world().setBlock(core, SporeCannonsBlocks.CDU_REFUELING_STATION.get().defaultBlockState(), true);
        scene.world().setBlock(controller, SporeCannonsBlocks.REFUELLING_SERVICE_CONTROLLER.get().defaultBlockState(), true);
        // A short 20-tick pause lets the swap settle before the next caption appears.
        scene.idle(20);
        scene.overlay().showText(95).text("The Refuelling controller instead queues depleted cartridges, water and cryogel around an unchanged Station core.")
                .pointAt(util.vector().topOf(controller)).placeNearTarget().attachKeyFrame();
        scene.idle(105);
        scene.overlay().showText(90).text("Remove the controller or frame and the original Projector or Station immediately continues as a complete field unit.")
                .pointAt(util.vector().topOf(core)).placeNearTarget().attachKeyFrame();
        scene.idle(100);
        scene.markAsFinished();
    }

    /**
     * Entry point for the sample chamber variant. Both storage scenes share multiblockStorage and
     * differ only in the flag passed to it.
     */
    public static void sampleStorage(SceneBuilder scene, SceneBuildingUtil util) {
        multiblockStorage(scene, util, true);
    }

    /**
     * Entry point for the cryogel reservoir variant; passing false selects the reservoir block,
     * id, title and caption.
     */
    public static void cryogelStorage(SceneBuilder scene, SceneBuildingUtil util) {
        multiblockStorage(scene, util, false);
    }

    /**
     * Builds a storage scene in three stages: a lone module at the centre, a formed 2×2×2 cube,
     * then a formed 3×3×3 cube. The flag picks the scene id, title, block and first caption; every
     * later step is shared.
     */
    private static void multiblockStorage(SceneBuilder scene, SceneBuildingUtil util, boolean samples) {
        String id = samples ? "sample_storage" : "cryogel_storage";
        String title = samples ? "Modular Sample Containment" : "Modular Cryogel Reserve";
        // formedState relies on the SIZE and part properties of MultiblockStorageBlock.
        MultiblockStorageBlock block = samples ? WhiteoutFacilityBlocks.SAMPLE_CONTAINMENT_CHAMBER.get()
                : WhiteoutFacilityBlocks.CRYOGENIC_RESERVOIR.get();
        scene.title(id, title);
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        // The lone module at (2,1,2) is also a cell of both cubes built later, so each later stage
        // overwrites it rather than leaving a stray block.
        BlockPos centre = util.grid().at(2, 1, 2);
        scene.world().setBlock(centre, block.defaultBlockState(), false);
        scene.world().showSection(util.select().position(centre), Direction.DOWN);
        // The click icon carries the chosen block's own item, taken through asItem, so it matches
        // whichever module the flag selected.
        scene.overlay().showControls(util.vector().topOf(centre), Pointing.DOWN, 40)
                .withItem(block.asItem().getDefaultInstance()).rightClick();
        scene.overlay().showText(70).text(samples
                        ? "A single chamber stores forty-eight original Spore item stacks."
                        : "A single reservoir stores nine stacks of stabilized cryogel.")
                .pointAt(util.vector().topOf(centre)).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        // Writes each cell of the cube from (1,1,1) to (2,2,2) with SIZE 2. On each axis,
        // coordinate 1 becomes MIN and 2 becomes MAX. For example, (1,2,2) gets X MIN, Y MAX, Z
        // MAX, and the earlier centre block (2,1,2) becomes X MAX, Y MIN, Z MAX.
        for (int x = 1; x <= 2; x++) {
            for (int y = 1; y <= 2; y++) {
                for (int z = 1; z <= 2; z++) {
                    scene.world().setBlock(util.grid().at(x, y, z), formedState(block.defaultBlockState(), 2,
                            x == 1 ? MultiblockPart.MIN : MultiblockPart.MAX,
                            y == 1 ? MultiblockPart.MIN : MultiblockPart.MAX,
                            z == 1 ? MultiblockPart.MIN : MultiblockPart.MAX), false);
                }
            }
        }
        scene.world().showSection(util.select().fromTo(1, 1, 1, 2, 2, 2), Direction.DOWN);
        scene.overlay().showOutlineWithText(util.select().fromTo(1, 1, 1, 2, 2, 2), 80)
                .colored(PonderPalette.BLUE)
                .text("Complete 2×2×2 cubes merge into one seamless storage structure and one interface.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(90);
        // Rewrites the grid from 1 to 3 on every axis with SIZE 3, overwriting all eight cells of
        // the smaller cube and adding the other 19 of the 27. ponderPart picks each axis part, so
        // (2,2,2) is MIDDLE on all three axes and (3,1,2) is MAX, MIN, MIDDLE.
        for (int x = 1; x <= 3; x++) {
            for (int y = 1; y <= 3; y++) {
                for (int z = 1; z <= 3; z++) {
                    scene.world().setBlock(util.grid().at(x, y, z), formedState(block.defaultBlockState(), 3,
                            ponderPart(x), ponderPart(y), ponderPart(z)), false);
                }
            }
        }
        scene.world().showSection(util.select().fromTo(1, 1, 1, 3, 3, 3), Direction.DOWN);
        scene.overlay().showOutlineWithText(util.select().fromTo(1, 1, 1, 3, 3, 3), 85)
                .colored(PonderPalette.BLUE)
                .text("A complete 3×3×3 cube is the maximum size. Use the scrollbar to reach every storage page.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(95);
        // Points at the centre of (2,2,2), the middle cell of the 3×3×3 cube, because the caption
        // concerns the merged structure as a whole.
        scene.overlay().showText(75).text("Every module face exposes the shared inventory to hoppers and Create logistics. Each module keeps its contents when dismantled.")
                .pointAt(util.vector().centerOf(2, 2, 2)).placeNearTarget().attachKeyFrame();
        scene.idle(85);
        scene.markAsFinished();
    }

    /**
     * Applies SIZE and the three axis parts to a default state. setValue throws
     * IllegalArgumentException when the block lacks a property or the value is outside its allowed
     * set. So size must lie in the range of SIZE, and the state must come from a
     * MultiblockStorageBlock.
     */
    private static BlockState formedState(BlockState state, int size,
                                          MultiblockPart x, MultiblockPart y, MultiblockPart z) {
        return state.setValue(MultiblockStorageBlock.SIZE, size)
                .setValue(MultiblockStorageBlock.X_PART, x)
                .setValue(MultiblockStorageBlock.Y_PART, y)
                .setValue(MultiblockStorageBlock.Z_PART, z);
    }

    // Maps a 1..3 grid coordinate to its position within a 3-wide structure
    private static MultiblockPart ponderPart(int coordinate) {
        // Any value other than 1 or 3 falls through to MIDDLE. So 2 gives MIDDLE, but so would 0
        // or 4; the only caller passes 1 to 3.
        return coordinate == 1 ? MultiblockPart.MIN : coordinate == 3 ? MultiblockPart.MAX : MultiblockPart.MIDDLE;
    }

    /**
     * Scanner scene: infested stone at (2,1,2), biomass east of it at x 3 and mycelium north of it
     * at z 1 form a small sample of infected ground.
     */
    public static void scanner(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("cdu_scanner", "Surveying an Outbreak");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos focus = util.grid().at(2, 1, 2);
        scene.world().setBlock(focus, Sblocks.INFESTED_STONE.get().defaultBlockState(), false);
        scene.world().setBlock(focus.east(), Sblocks.BIOMASS_BLOCK.get().defaultBlockState(), false);
        scene.world().setBlock(focus.north(), Blocks.MYCELIUM.defaultBlockState(), false);
        // The selection from the north block (2,1,1) to the east block (3,1,2) is a 2×2 box, so it
        // also takes in the empty corner (3,1,1). The red outline later reuses the same box.
        scene.world().showSection(util.select().fromTo(focus.north(), focus.east()), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showControls(util.vector().topOf(focus), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CDU_FIELD_SCANNER.toStack()).rightClick();
        scene.overlay().showText(70).text("Hold use for two seconds to scan loaded terrain.")
                .pointAt(util.vector().topOf(focus)).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        scene.overlay().showOutlineWithText(util.select().fromTo(focus.north(), focus.east()), 70)
                .colored(PonderPalette.RED)
                .text("The report counts infection signals and parasites, then recommends a shell tier.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(80);
        // The sneak-use icon hovers over (1,1,2), the empty spot west of the focus, which keeps it
        // apart from the earlier plain-use icon on the focus.
        scene.overlay().showControls(util.vector().topOf(focus.west()), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CDU_FIELD_SCANNER.toStack()).whileSneaking().rightClick();
        scene.overlay().showText(70).text("Sneak and use to select a 32, 64 or 128 block survey radius.")
                .pointAt(util.vector().topOf(focus.west())).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        scene.markAsFinished();
    }

    /**
     * Sensor fuze scene: the shell appears alone, then a biomass block appears one block east as
     * the target the fuze would detect.
     */
    public static void sensorFuze(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("cryogenic_sensor_fuze", "Selective Cryogenic Detonation");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos shell = util.grid().at(2, 1, 2);
        BlockPos signal = util.grid().at(3, 1, 2);
        scene.world().setBlock(shell, SporeCannonsBlocks.FREEZE_SHELL.get().defaultBlockState(), false);
        scene.world().showSection(util.select().position(shell), Direction.DOWN);
        scene.idle(15);
        // This step only draws the fuze icon. The shell's block entity is not given a fuze here,
        // whereas mineFuze does set one.
        scene.overlay().showControls(util.vector().topOf(shell), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CRYOGENIC_SENSOR_FUZE.toStack()).rightClick();
        scene.overlay().showText(70).text("Fit the sensor fuze to a CDU shell like any CBC nose fuze.")
                .pointAt(util.vector().topOf(shell)).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        // The biomass is revealed only after the fitting caption, so the target arrives as its own
        // step.
        scene.world().setBlock(signal, Sblocks.BIOMASS_BLOCK.get().defaultBlockState(), false);
        scene.world().showSection(util.select().position(signal), Direction.DOWN);
        scene.overlay().showOutlineWithText(util.select().position(signal), 75)
                .colored(PonderPalette.RED)
                .text("Choose Parasites, Infection or Hybrid mode. Players and ordinary mobs are ignored.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(85);
        scene.overlay().showControls(util.vector().topOf(shell), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CRYOGENIC_SENSOR_FUZE.toStack()).whileSneaking().rightClick();
        scene.overlay().showText(70).text("Sneak and use to select a 2, 4 or 8 block trigger radius.")
                .pointAt(util.vector().topOf(shell)).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        scene.markAsFinished();
    }

    /**
     * Mine fuze scene: a shell is fitted and armed, then a biomass block appears one block east as
     * the infection that sets it off.
     */
    public static void mineFuze(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("cryogenic_mine_fuze", "White Watch Ground Mine");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos shell = util.grid().at(2, 1, 2);
        BlockPos infection = util.grid().at(3, 1, 2);
        // FACING UP points the shell's nose upward, where a placed mine's fuze sits.
        scene.world().setBlock(shell, SporeCannonsBlocks.FREEZE_SHELL.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.UP), false);
        scene.world().showSection(util.select().position(shell), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showControls(util.vector().topOf(shell), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CRYOGENIC_MINE_FUZE.toStack()).rightClick();
        scene.overlay().showText(70).text("Fit White Watch to a placed CDU shell. It arms after three seconds.")
                .pointAt(util.vector().topOf(shell)).placeNearTarget().attachKeyFrame();
        scene.idle(75);
        // Writes the mine fuze into the shell's FuzedBlockEntity so the fitted fuze shows on the
        // block. The callback runs only when the block entity at that position is of that class.
        scene.world().modifyBlockEntity(shell, FuzedBlockEntity.class, blockEntity ->
                blockEntity.setFuze(SporeCannonsItems.CRYOGENIC_MINE_FUZE.toStack()));
        // The success marker shows the arming delay described in the previous caption as complete.
        scene.effects().indicateSuccess(shell);
        scene.world().setBlock(infection, Sblocks.BIOMASS_BLOCK.get().defaultBlockState(), false);
        scene.world().showSection(util.select().position(infection), Direction.DOWN);
        scene.overlay().showOutlineWithText(util.select().position(infection), 75)
                .colored(PonderPalette.RED)
                .text("Parasites or infection trigger a two-second warning. Players and ordinary mobs do not.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(85);
        scene.overlay().showControls(util.vector().topOf(shell), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CRYOGENIC_MINE_FUZE.toStack()).whileSneaking().rightClick();
        scene.overlay().showText(70).text("Choose Parasites, Infection or Containment mode and a 4, 8 or 12 block radius.")
                .pointAt(util.vector().topOf(shell)).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        scene.markAsFinished();
    }

    /**
     * Bile scene in two stages on one block: the bile is swapped for crusted bile, then destroyed.
     */
    public static void bileCleanup(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("bile_cleanup", "Permafrost Decontamination");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos bile = util.grid().at(2, 1, 2);
        scene.world().setBlock(bile, Sblocks.BILE.get().defaultBlockState(), false);
        scene.world().showSection(util.select().position(bile), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showControls(util.vector().topOf(bile), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.FREEZE_SHELL.toStack()).leftClick();
        scene.overlay().showText(70).text("A CDU pulse solidifies exposed bile into a brittle crust.")
                .pointAt(util.vector().topOf(bile)).placeNearTarget().attachKeyFrame();
        scene.idle(75);
        // The true flag marks the change visibly. The position stays revealed because only its
        // block state changes.
        scene.world().setBlock(bile, Sblocks.CRUSTED_BILE.get().defaultBlockState(), true);
        scene.effects().indicateSuccess(bile);
        scene.overlay().showControls(util.vector().topOf(bile), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CRYOGENIC_AP_AUTOCANNON_ROUND.toStack()).leftClick();
        scene.overlay().showText(75).text("A second cold impact shatters hardened bile without leaving item drops.")
                .pointAt(util.vector().topOf(bile)).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        // destroyBlock clears the block with break effects, and the last caption then points at
        // the centre of the now empty position.
        scene.world().destroyBlock(bile);
        scene.effects().indicateSuccess(bile);
        scene.overlay().showText(75).text("Levels III–VI can complete both stages near the center; the clearing radius grows by tier.")
                .pointAt(util.vector().centerOf(bile)).placeNearTarget().attachKeyFrame();
        scene.idle(85);
        scene.markAsFinished();
    }

    /**
     * Saturation scene on one biomass block, hit from both sides, turned to ice and then
     * shattered.
     */
    public static void saturation(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("cryogenic_saturation", "Cryogenic Saturation and Brittleness");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos target = util.grid().at(2, 1, 2);
        scene.world().setBlock(target, Sblocks.BIOMASS_BLOCK.get().defaultBlockState(), false);
        scene.world().showSection(util.select().position(target), Direction.DOWN);
        scene.idle(15);
        // The icon sits on top of the empty west neighbour, and the second icon later uses the
        // east one, so the two hits read as coming from opposite sides.
        scene.overlay().showControls(util.vector().topOf(target.west()), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CRYOGENIC_MACHINE_GUN_ROUND.toStack()).leftClick();
        scene.overlay().showText(70).text("Cryogenic MG, AP, flak and large shells build one shared cold saturation.")
                .pointAt(util.vector().topOf(target)).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        scene.overlay().showControls(util.vector().topOf(target.east()), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CRYOGENIC_AP_AUTOCANNON_ROUND.toStack()).leftClick();
        // The biomass is swapped for packed ice right after the second hit to show full
        // saturation. The blue outline then frames that block.
        scene.world().setBlock(target, Blocks.PACKED_ICE.defaultBlockState(), true);
        scene.overlay().showOutlineWithText(util.select().position(target), 75)
                .colored(PonderPalette.BLUE)
                .text("At full saturation a parasite becomes brittle and takes increased non-freezing damage.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(85);
        // Destroying the ice shows the shatter that the next caption describes.
        scene.world().destroyBlock(target);
        scene.effects().indicateSuccess(target);
        scene.overlay().showText(65).text("Killing a brittle parasite shatters its frozen shell.")
                .pointAt(util.vector().centerOf(target)).placeNearTarget().attachKeyFrame();
        scene.idle(75);
        scene.markAsFinished();
    }

    /**
     * Manufacturing scene: three depots in a row along x at z 2, with a downward-facing Deployer
     * over the middle depot and a Mechanical Press over the last.
     */
    public static void cryogenicManufacturing(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("cryogenic_manufacturing", "Industrial Cryogenic Assembly");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos inputDepot = util.grid().at(1, 1, 2);
        BlockPos injectionDepot = util.grid().at(2, 1, 2);
        BlockPos sealingDepot = util.grid().at(3, 1, 2);
        BlockPos deployer = injectionDepot.above();
        BlockPos press = sealingDepot.above();
        scene.world().setBlock(inputDepot, AllBlocks.DEPOT.get().defaultBlockState(), false);
        scene.world().setBlock(injectionDepot, AllBlocks.DEPOT.get().defaultBlockState(), false);
        scene.world().setBlock(sealingDepot, AllBlocks.DEPOT.get().defaultBlockState(), false);
        scene.world().setBlock(deployer, AllBlocks.DEPLOYER.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.DOWN), false);
        scene.world().setBlock(press, AllBlocks.MECHANICAL_PRESS.get().defaultBlockState(), false);
        // The box from the input depot (1,1,2) to the press (3,2,2) covers both layers and
        // includes the empty spot (1,2,2) above the input depot.
        scene.world().showSection(util.select().fromTo(inputDepot, press), Direction.DOWN);
        scene.idle(20);
        // No item moves between depots in this scene; each stage is shown by a control icon above
        // the block involved.
        scene.overlay().showControls(util.vector().topOf(inputDepot), Pointing.DOWN, 45)
                .withItem(CBCItems.MACHINE_GUN_ROUND.asStack()).rightClick();
        scene.overlay().showText(65).text("Feed ordinary CBC ammunition to a depot or belt. Each round is processed individually.")
                .pointAt(util.vector().topOf(inputDepot)).placeNearTarget().attachKeyFrame();
        scene.idle(70);
        scene.overlay().showControls(util.vector().centerOf(deployer), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CRYOGENIC_MICROCELL.toStack()).rightClick();
        scene.overlay().showText(65).text("A Deployer injects one microcell. Flak repeats this stage for a second dose.")
                .pointAt(util.vector().centerOf(injectionDepot)).placeNearTarget().attachKeyFrame();
        scene.idle(70);
        // Success is marked on the sealing depot first. The finished round is then shown there as
        // an icon with no click, as the output.
        scene.effects().indicateSuccess(sealingDepot);
        scene.overlay().showControls(util.vector().topOf(sealingDepot), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CRYOGENIC_MACHINE_GUN_ROUND.toStack());
        scene.overlay().showText(70).text("The Mechanical Press seals the payload. Mechanical Arms can move every stage between depots.")
                .pointAt(util.vector().topOf(sealingDepot)).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        scene.markAsFinished();
    }

    /**
     * Refuelling station scene, powered by a vertical shaft directly beneath it.
     */
    public static void refuelingStation(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("cdu_refueling_station", "Servicing a CDU Coolant Cartridge");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos station = util.grid().at(2, 1, 2);
        // below() of y 1 is y 0, the base plate layer. The shaft takes the place of one plate
        // block, so the station still sits at plate level.
        BlockPos stationShaft = station.below();
        scene.world().setBlock(stationShaft, AllBlocks.SHAFT.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Y), false);
        scene.world().setBlock(station, SporeCannonsBlocks.CDU_REFUELING_STATION.get().defaultBlockState(), false);
        // The shaft and the station are revealed together as one vertical box.
        scene.world().showSection(util.select().fromTo(stationShaft, station), Direction.DOWN);
        scene.idle(20);
        scene.overlay().showControls(util.vector().topOf(station), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.toStack()).rightClick();
        scene.overlay().showText(65).text("Use the two-slot interface: cryogel above and the depleted cartridge in the lower interface slot. Supply water by bucket or through the front pipe port.")
                .pointAt(util.vector().topOf(station)).placeNearTarget().attachKeyFrame();
        scene.idle(75);
        scene.overlay().showOutlineWithText(util.select().position(station), 70)
                .colored(PonderPalette.BLUE)
                .text("At 32 RPM charging takes eight seconds. Higher speed smoothly shortens the cycle, up to 3x at 256 RPM.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(80);
        // The success marker shows the charge cycle finishing before the charged cartridge icon
        // appears for pickup.
        scene.effects().indicateSuccess(station);
        scene.overlay().showControls(util.vector().topOf(station), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.toStack()).rightClick();
        scene.overlay().showText(65).text("Automation supplies cryogel from above and handles cartridges through the left or right service bay. The underside is reserved for the Create shaft.")
                .pointAt(util.vector().topOf(station)).placeNearTarget().attachKeyFrame();
        scene.idle(75);
        scene.markAsFinished();
    }

    /**
     * Projector scene: a shaft in the plate under the projector, and a biomass block one block
     * east as the target the field freezes.
     */
    public static void containmentProjector(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("cryogenic_containment_projector", "Sustained Cryogenic Containment");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos projector = util.grid().at(2, 1, 2);
        BlockPos projectorShaft = projector.below();
        BlockPos infection = util.grid().at(3, 1, 2);
        scene.world().setBlock(projectorShaft, AllBlocks.SHAFT.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Y), false);
        scene.world().setBlock(projector, SporeCannonsBlocks.CRYOGENIC_CONTAINMENT_PROJECTOR.get().defaultBlockState(), false);
        scene.world().setBlock(infection, Sblocks.BIOMASS_BLOCK.get().defaultBlockState(), false);
        // The box from the shaft (2,0,2) to the biomass (3,1,2) also spans the plate block at
        // (3,0,2), which is already visible.
        scene.world().showSection(util.select().fromTo(projectorShaft, infection), Direction.DOWN);
        scene.idle(20);
        scene.overlay().showControls(util.vector().topOf(projector), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.toStack()).rightClick();
        scene.overlay().showText(70).text("Insert a charged cartridge and supply at least 32 RPM to establish the field.")
                .pointAt(util.vector().topOf(projector)).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        // Packed ice replaces the biomass to show the field's effect, and the following outline
        // covers the projector and the ice together.
        scene.world().setBlock(infection, Blocks.PACKED_ICE.defaultBlockState(), true);
        scene.effects().indicateSuccess(infection);
        scene.overlay().showOutlineWithText(util.select().fromTo(projector, infection), 75)
                .colored(PonderPalette.BLUE)
                .text("From 32 to 256 RPM its radius scales from 12 to 64 blocks. Maximum coverage demands 48 stress impact and consumes coolant at 4x rate.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(85);
        scene.overlay().showText(75).text("One cartridge lasts fifteen active minutes. Stopped or overstressed machinery preserves its reserve.")
                .pointAt(util.vector().topOf(projector)).placeNearTarget().attachKeyFrame();
        scene.idle(85);
        // Points at the centre of the block east of the projector, next to the projector's east
        // face, to mark a horizontal extraction side.
        scene.overlay().showText(70).text("Automation inserts charged cartridges from above and extracts depleted cartridges through any horizontal side.")
                .pointAt(util.vector().centerOf(projector.east())).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        scene.overlay().showText(80).text("Wall Mode spans 1.5x the comparable radial diameter at three blocks deep. Height scales from 9 to 32 blocks and coolant cost is 25% higher.")
                .pointAt(util.vector().topOf(projector)).placeNearTarget().attachKeyFrame();
        scene.idle(90);
        scene.markAsFinished();
    }

    /**
     * Coolant loop scene: a water tank and pipe feed a station, a projector stands two blocks east
     * of it, and a Mechanical Arm between two depots carries cartridges both ways. The machines
     * stand at y 2 so their shafts at y 1 stay above the plate.
     */
    public static void coolantAutomation(SceneBuilder scene, SceneBuildingUtil util) {
        // Wraps the same scene so that Create-specific instructions are queued into it: kinetic
        // speed, depot items and arm phases.
        CreateSceneBuilder create = new CreateSceneBuilder(scene);
        scene.title("coolant_automation", "Automating the Coolant Cartridge Cycle");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        // Along z 1 are the tank (0,1,1), the pipe above it (0,2,1), the station (1,2,1) and the
        // projector (3,2,1). Along z 3 are the station depot (1,1,3), the arm (2,1,3) and the
        // projector depot (3,1,3).
        BlockPos waterTank = util.grid().at(0, 1, 1);
        BlockPos waterPipe = util.grid().at(0, 2, 1);
        BlockPos station = util.grid().at(1, 2, 1);
        BlockPos projector = util.grid().at(3, 2, 1);
        BlockPos stationShaft = station.below();
        BlockPos projectorShaft = projector.below();
        BlockPos stationDepot = util.grid().at(1, 1, 3);
        BlockPos arm = util.grid().at(2, 1, 3);
        BlockPos projectorDepot = util.grid().at(3, 1, 3);

        // FACING WEST turns the station's front toward the pipe at x 0, and PIPE_CONNECTED marks
        // that port as joined.
        scene.world().setBlock(station, SporeCannonsBlocks.CDU_REFUELING_STATION.get().defaultBlockState()
                .setValue(CDURefuelingStationBlock.FACING, Direction.WEST)
                .setValue(CDURefuelingStationBlock.PIPE_CONNECTED, true), false);
        scene.world().setBlock(projector, SporeCannonsBlocks.CRYOGENIC_CONTAINMENT_PROJECTOR.get().defaultBlockState(), false);
        scene.world().setBlock(stationShaft, AllBlocks.SHAFT.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Y), false);
        scene.world().setBlock(projectorShaft, AllBlocks.SHAFT.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Y), false);
        scene.world().setBlock(waterTank, AllBlocks.FLUID_TANK.get().defaultBlockState(), false);
        // Gives the tank 8000 mB of water, eight buckets, so the tank shows water in the scene.
        scene.world().modifyBlockEntity(waterTank, FluidTankBlockEntity.class, tank ->
                tank.getTankInventory().setFluid(new FluidStack(Fluids.WATER, 8000)));
        // The pipe opens down into the tank and east into the station's west-facing front, linking
        // the two.
        scene.world().setBlock(waterPipe, AllBlocks.FLUID_PIPE.get().defaultBlockState()
                .setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(Direction.DOWN), true)
                .setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(Direction.EAST), true), false);
        scene.world().setBlock(stationDepot, AllBlocks.DEPOT.get().defaultBlockState(), false);
        scene.world().setBlock(arm, AllBlocks.MECHANICAL_ARM.get().defaultBlockState(), false);
        scene.world().setBlock(projectorDepot, AllBlocks.DEPOT.get().defaultBlockState(), false);
        // Two boxes are revealed. The first, from (0,1,1) to (3,2,1), holds the tank, pipe, both
        // shafts and both machines. The second, from (1,1,3) to (3,1,3), holds the depots and the
        // arm.
        scene.world().showSection(util.select().fromTo(waterTank, projector), Direction.DOWN);
        scene.world().showSection(util.select().fromTo(stationDepot, projectorDepot), Direction.DOWN);
        // Only the arm gets a speed, 64, so it animates through the phases below; the machine
        // shafts are left still.
        create.world().setKineticSpeed(util.select().position(arm), 64);
        scene.idle(20);

        scene.overlay().showControls(util.vector().centerOf(waterPipe), Pointing.RIGHT, 45)
                .withItem(Items.WATER_BUCKET.getDefaultInstance());
        // Two icons appear together: the water bucket points right at the pipe, and the cryogel
        // sits on top of the station.
        scene.overlay().showControls(util.vector().topOf(station), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.STABILIZED_CRYOGEL.toStack());
        scene.overlay().showText(75).text("Feed water through the front fluid pipe and cryogel from above. Both machines need at least 32 RPM from below.")
                .pointAt(util.vector().topOf(station)).placeNearTarget().attachKeyFrame();
        scene.idle(85);

        // First leg: the input is the projector depot and the output is the station depot. The
        // depleted cartridge is put on the projector depot before the arm is sent to fetch it.
        configureArm(scene, util, arm, projectorDepot, stationDepot);
        create.world().createItemOnBeltLike(projectorDepot, Direction.UP,
                SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.toStack());
        scene.overlay().showText(75).text("A filtered Funnel, Belt or Mechanical Arm returns a depleted cartridge to a left or right Refuelling Station bay.")
                .pointAt(util.vector().topOf(arm)).placeNearTarget().attachKeyFrame();
        // Each leg uses the same sequence. The arm moves to the input; after 24 ticks the depot
        // item is removed and the arm searches outputs holding it. It then moves to the output;
        // after 24 ticks the item is placed on the far depot and the arm searches inputs
        // empty-handed. Removing and re-creating the stack makes the item appear to ride in the
        // claw.
        create.world().instructArm(arm, ArmBlockEntity.Phase.MOVE_TO_INPUT, ItemStack.EMPTY, 0);
        scene.idle(24);
        create.world().removeItemsFromBelt(projectorDepot);
        create.world().instructArm(arm, ArmBlockEntity.Phase.SEARCH_OUTPUTS,
                SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.toStack(), -1);
        scene.idle(20);
        create.world().instructArm(arm, ArmBlockEntity.Phase.MOVE_TO_OUTPUT,
                SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.toStack(), 0);
        scene.idle(24);
        create.world().createItemOnBeltLike(stationDepot, Direction.UP,
                SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.toStack());
        create.world().instructArm(arm, ArmBlockEntity.Phase.SEARCH_INPUTS, ItemStack.EMPTY, -1);
        scene.idle(25);
        // Clearing the station depot after 25 ticks shows the station taking the cartridge, and
        // success is marked on the station rather than on the depot.
        create.world().removeItemsFromBelt(stationDepot);
        scene.effects().indicateSuccess(station);

        // Reconfiguring reverses the route, making the station depot the input and the projector
        // depot the output, because configureArm replaces the whole point list.
        configureArm(scene, util, arm, stationDepot, projectorDepot);
        create.world().createItemOnBeltLike(stationDepot, Direction.UP,
                SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.toStack());
        scene.overlay().showText(75).text("When charging completes, the same side port exposes a charged cartridge. Route it into the top of the Projector.")
                .pointAt(util.vector().topOf(arm)).placeNearTarget().attachKeyFrame();
        create.world().instructArm(arm, ArmBlockEntity.Phase.MOVE_TO_INPUT, ItemStack.EMPTY, 0);
        scene.idle(24);
        create.world().removeItemsFromBelt(stationDepot);
        create.world().instructArm(arm, ArmBlockEntity.Phase.SEARCH_OUTPUTS,
                SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.toStack(), -1);
        scene.idle(20);
        create.world().instructArm(arm, ArmBlockEntity.Phase.MOVE_TO_OUTPUT,
                SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.toStack(), 0);
        scene.idle(24);
        create.world().createItemOnBeltLike(projectorDepot, Direction.UP,
                SporeCannonsItems.CHARGED_CDU_COOLANT_CARTRIDGE.toStack());
        create.world().instructArm(arm, ArmBlockEntity.Phase.SEARCH_INPUTS, ItemStack.EMPTY, -1);
        scene.idle(25);
        // Clears the projector depot as the charged cartridge is delivered, and success is marked
        // on the projector.
        create.world().removeItemsFromBelt(projectorDepot);
        scene.effects().indicateSuccess(projector);

        // The icon is centred on the block east of the projector and points left, so it marks the
        // projector's east face.
        scene.overlay().showControls(util.vector().centerOf(projector.east()), Pointing.LEFT, 50)
                .withItem(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.toStack());
        scene.overlay().showText(85).text("When exhausted, the cartridge becomes available on any horizontal Projector side. Filter it back to the Station to close the loop.")
                .pointAt(util.vector().centerOf(projector.east())).placeNearTarget().attachKeyFrame();
        scene.idle(95);
        scene.overlay().showControls(util.vector().topOf(arm), Pointing.DOWN, 55)
                .withItem(AllBlocks.MECHANICAL_ARM.asStack());
        // centerOf(2,2,2) is the open space between the two rows, above the arm.
        scene.overlay().showText(90).text("The machines only expose honest inputs and outputs. The layout is yours: use filters to keep charged and depleted cartridges on the correct routes.")
                .pointAt(util.vector().centerOf(2, 2, 2)).placeNearTarget().attachKeyFrame();
        scene.idle(100);
        scene.markAsFinished();
    }

    // Replaces the arm's interaction points: take from input, deposit to output
    private static void configureArm(SceneBuilder scene, SceneBuildingUtil util,
                                     BlockPos arm, BlockPos input, BlockPos output) {
        // Builds a new two-entry list, TAKE first and DEPOSIT second. Putting it under
        // InteractionPoints overwrites any earlier list, so each call replaces the previous route
        // rather than adding to it.
        ListTag points = new ListTag();
        points.add(armPoint(arm, input, "TAKE"));
        points.add(armPoint(arm, output, "DEPOSIT"));
        // The selection holds only the arm's position, and the class filter limits the edit to an
        // ArmBlockEntity there. The key and the strings inside each point must match the names the
        // arm reads back from its NBT.
        scene.world().modifyBlockEntityNBT(util.select().position(arm), ArmBlockEntity.class,
                tag -> tag.put("InteractionPoints", points));
    }

    /**
     * Builds one interaction point tag: a depot type id, a position relative to the arm and a TAKE
     * or DEPOSIT mode. For example, with the arm at (2,1,3), the projector depot at (3,1,3) is
     * stored as (1,0,0) and the station depot at (1,1,3) as (-1,0,0).
     */
    private static CompoundTag armPoint(BlockPos arm, BlockPos point, String mode) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Type", "create:depot");
        // subtract gives point minus arm, so the stored position is an offset from the arm rather
        // than an absolute grid coordinate.
        tag.put("Pos", NbtUtils.writeBlockPos(point.subtract(arm)));
        tag.putString("Mode", mode);
        return tag;
    }

    /**
     * Kinetics scene: a projector at (2,3,2) fed by a vertical shaft beneath it, a gearbox beneath
     * that, and two east-west shafts to the west of the gearbox.
     */
    public static void machineKinetics(SceneBuilder scene, SceneBuildingUtil util) {
        CreateSceneBuilder create = new CreateSceneBuilder(scene);
        scene.title("machine_kinetics", "Powering CDU Field Machinery");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos driveA = util.grid().at(0, 1, 2);
        BlockPos driveB = util.grid().at(1, 1, 2);
        BlockPos gearbox = util.grid().at(2, 1, 2);
        BlockPos verticalShaft = util.grid().at(2, 2, 2);
        BlockPos machine = util.grid().at(2, 3, 2);
        // The drive selection is the box from (0,1,2) to (2,2,2). It covers both horizontal
        // shafts, the gearbox and the vertical shaft, but not the machine at y 3, so the speeds
        // set on it never touch the projector block.
        Selection drive = util.select().fromTo(driveA, verticalShaft);

        // The machine appears first and alone, so the outline can draw attention to the empty
        // space beneath it.
        scene.world().setBlock(machine, SporeCannonsBlocks.CRYOGENIC_CONTAINMENT_PROJECTOR.get().defaultBlockState(), false);
        scene.world().showSection(util.select().position(machine), Direction.DOWN);
        scene.idle(20);
        scene.overlay().showOutlineWithText(util.select().position(machine), 70)
                .colored(PonderPalette.BLUE)
                .text("The kinetic connector is underneath. The bottom face is reserved exclusively for a Create shaft.")
                .pointAt(util.vector().centerOf(machine.below())).placeNearTarget().attachKeyFrame();
        scene.idle(80);

        scene.world().setBlock(verticalShaft, AllBlocks.SHAFT.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Y), false);
        // Revealed along Direction.UP instead of the DOWN used everywhere else, so the shaft rises
        // into place under the machine.
        scene.world().showSection(util.select().position(verticalShaft), Direction.UP);
        scene.overlay().showControls(util.vector().centerOf(verticalShaft), Pointing.DOWN, 45)
                .withItem(AllBlocks.SHAFT.asStack()).rightClick();
        scene.overlay().showText(70).text("Place a vertical shaft directly below the machine. A gearbox can turn the base network upward into it.")
                .pointAt(util.vector().centerOf(verticalShaft)).placeNearTarget().attachKeyFrame();
        scene.idle(80);

        // A gearbox with axis Z connects its faces on the X and Y axes. The X-axis shafts to its
        // west therefore drive the Y-axis shaft above it.
        scene.world().setBlock(gearbox, AllBlocks.GEARBOX.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.Z), false);
        scene.world().setBlock(driveA, AllBlocks.SHAFT.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.X), false);
        scene.world().setBlock(driveB, AllBlocks.SHAFT.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.X), false);
        scene.world().showSection(util.select().fromTo(driveA, gearbox), Direction.EAST);
        // 16 RPM is below the 32 RPM standby threshold in the caption; the speed indicator reads
        // it off the vertical shaft.
        create.world().setKineticSpeed(drive, 16);
        create.effects().rotationSpeedIndicator(verticalShaft);
        scene.overlay().showText(70).text("Below 32 RPM the machine remains on standby and performs no work.")
                .pointAt(util.vector().centerOf(verticalShaft)).placeNearTarget().attachKeyFrame();
        scene.idle(80);

        // Raises the same selection to 64 RPM, above the threshold, and adds a direction indicator
        // on the middle drive shaft.
        create.world().setKineticSpeed(drive, 64);
        create.effects().rotationSpeedIndicator(verticalShaft);
        create.effects().rotationDirectionIndicator(driveB);
        scene.effects().indicateSuccess(machine);
        scene.overlay().showText(85).text("At or above 32 RPM, more speed improves performance: the Station charges faster, while the Projector expands its field and consumes coolant faster.")
                .pointAt(util.vector().topOf(machine)).placeNearTarget().attachKeyFrame();
        scene.idle(95);
        scene.markAsFinished();
    }

    /**
     * Shell loading in two parts: fitting a fuze to an upright shell, then removing that shell and
     * rebuilding it lying east in front of two powder charges.
     */
    public static void largeShellLoading(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("large_shell_loading", "Loading a Cryogenic Shell");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos shell = util.grid().at(2, 1, 2);
        scene.world().setBlock(shell, SporeCannonsBlocks.FREEZE_SHELL.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.UP), false);
        scene.world().showSection(util.select().position(shell), Direction.DOWN);
        scene.idle(20);
        // Outlines the empty block above the upright shell, where the nose fuze goes; "fuze_nose"
        // is the outline's slot key.
        scene.overlay().showOutline(PonderPalette.BLUE, "fuze_nose",
                util.select().position(shell.above()), 65);
        // The line runs from the shell's top face at (2.5, 2.0, 2.5) to (2.5, 3.0, 2.5), one block
        // straight up through the fuze position.
        scene.overlay().showLine(PonderPalette.BLUE, util.vector().topOf(shell),
                util.vector().of(shell.getX() + 0.5, shell.getY() + 2.0, shell.getZ() + 0.5), 65);
        scene.overlay().showControls(util.vector().topOf(shell), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.CRYOGENIC_SENSOR_FUZE.toStack()).rightClick();
        scene.overlay().showText(65).text("Place a compatible CBC fuze on the pointed nose of the shell.")
                .pointAt(util.vector().topOf(shell)).placeNearTarget().attachKeyFrame();
        scene.idle(70);
        // Gives the block entity an impact fuze so the cap renders on the placed shell.
        scene.world().modifyBlockEntity(shell, FuzedBlockEntity.class,
                blockEntity -> blockEntity.setFuze(CBCItems.IMPACT_FUZE.asStack()));
        scene.effects().indicateSuccess(shell.above());
        scene.overlay().showOutlineWithText(util.select().position(shell), 65)
                .colored(PonderPalette.BLUE)
                .text("The grey cap confirms that the fuze is installed and the shell is complete.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(70);
        // Removes the upright shell so its position (2,1,2) can hold the front powder charge in
        // the loaded line-up.
        scene.world().destroyBlock(shell);

        BlockPos chargeRear = util.grid().at(1, 1, 2);
        BlockPos chargeFront = util.grid().at(2, 1, 2);
        BlockPos loadedShell = util.grid().at(3, 1, 2);
        // Both charges use axis X to line up with the east-facing shell. The rear charge at x 1 is
        // closest to the breech and the shell at x 3 closest to the muzzle.
        scene.world().setBlock(chargeRear, CBCBlocks.POWDER_CHARGE.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.X), false);
        scene.world().setBlock(chargeFront, CBCBlocks.POWDER_CHARGE.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.X), false);
        scene.world().setBlock(loadedShell, SporeCannonsBlocks.FREEZE_SHELL.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.EAST), false);
        scene.world().showSection(util.select().fromTo(chargeRear, loadedShell), Direction.DOWN);
        scene.world().modifyBlockEntity(loadedShell, FuzedBlockEntity.class,
                blockEntity -> blockEntity.setFuze(CBCItems.IMPACT_FUZE.asStack()));
        // The big line runs from the rear charge centre (1.5, 1.5, 2.5) to one block past the
        // shell centre, (4.5, 1.5, 2.5), marking the firing direction as east.
        scene.overlay().showBigLine(PonderPalette.BLUE, util.vector().centerOf(chargeRear),
                util.vector().centerOf(loadedShell).add(1, 0, 0), 80);
        scene.overlay().showOutlineWithText(util.select().position(loadedShell), 80)
                .colored(PonderPalette.BLUE)
                .text("Load the shell nose-first toward the muzzle. Ram the powder charges behind it, toward the breech.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(90);
        scene.markAsFinished();
    }

    /**
     * Tiers scene: one freeze shell per tier, placed in two rows of three at z 1 and z 3.
     */
    public static void arsenalTiers(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("arsenal_tiers", "CDU Payload Levels I–VI");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos[] positions = {util.grid().at(1, 1, 1), util.grid().at(2, 1, 1), util.grid().at(3, 1, 1),
                util.grid().at(1, 1, 3), util.grid().at(2, 1, 3), util.grid().at(3, 1, 3)};
        FreezeShellTier[] tiers = FreezeShellTier.values();
        for (int i = 0; i < tiers.length; i++) {
            scene.world().setBlock(positions[i], SporeCannonsBlocks.FREEZE_SHELLS.get(tiers[i]).get().defaultBlockState(), false);
            scene.world().showSection(util.select().position(positions[i]), Direction.DOWN);
            // Five ticks between reveals make the shells appear one by one, taking 30 ticks in all
            // for six tiers.
            scene.idle(5);
        }
        // The outlines group positions 0 to 2 (the z 1 row), then 3 and 4 (the first two of the z
        // 3 row), and finally 5 on its own.
        scene.overlay().showOutlineWithText(util.select().fromTo(positions[0], positions[2]), 70)
                .colored(PonderPalette.BLUE)
                .text("Levels I–III handle precision strikes, local outbreaks and hardened nests.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(80);
        scene.overlay().showOutlineWithText(util.select().fromTo(positions[3], positions[4]), 70)
                .colored(PonderPalette.RED)
                .text("Levels IV–V are fortification and strategic containment weapons.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(80);
        scene.overlay().showOutlineWithText(util.select().position(positions[5]), 75)
                .colored(PonderPalette.RED)
                .text("Level VI is a battlefield-scale device. Clear the area and expect a long-lived Whiteout field.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(85);
        scene.markAsFinished();
    }

    /**
     * Field scene: three infected blocks in a row along x. A level III shell icon marks the
     * strike, then all three blocks change at once.
     */
    public static void containmentField(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("containment_field", "Residual Whiteout Containment");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        BlockPos center = util.grid().at(2, 1, 2);
        BlockPos west = center.west();
        BlockPos east = center.east();
        scene.world().setBlock(west, Sblocks.INFESTED_STONE.get().defaultBlockState(), false);
        scene.world().setBlock(center, Sblocks.BIOMASS_BLOCK.get().defaultBlockState(), false);
        scene.world().setBlock(east, Blocks.MYCELIUM.defaultBlockState(), false);
        scene.world().showSection(util.select().fromTo(west, east), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showControls(util.vector().topOf(center), Pointing.DOWN, 45)
                .withItem(SporeCannonsItems.FREEZE_SHELLS.get(FreezeShellTier.III).toStack()).leftClick();
        scene.overlay().showText(70).text("Every large CDU strike establishes a residual containment field.")
                .pointAt(util.vector().topOf(center)).placeNearTarget().attachKeyFrame();
        scene.idle(80);
        // Each block is swapped, with the change visibly marked, for an uninfected counterpart:
        // infested stone becomes stone, biomass becomes packed ice and mycelium becomes dirt.
        scene.world().setBlock(west, Blocks.STONE.defaultBlockState(), true);
        scene.world().setBlock(center, Blocks.PACKED_ICE.defaultBlockState(), true);
        scene.world().setBlock(east, Blocks.DIRT.defaultBlockState(), true);
        scene.effects().indicateSuccess(center);
        scene.overlay().showOutlineWithText(util.select().fromTo(west, east), 75)
                .colored(PonderPalette.BLUE)
                .text("The field suppresses nearby parasites and removes infection that tries to regrow.")
                .placeNearTarget().attachKeyFrame();
        scene.idle(85);
        scene.overlay().showText(75).text("Fields last from 10 seconds at Level I to 20 minutes at Level VI and never force-load chunks.")
                .pointAt(util.vector().topOf(center)).placeNearTarget().attachKeyFrame();
        scene.idle(85);
        scene.markAsFinished();
    }
}
