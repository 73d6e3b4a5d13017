/*
 * Registers the facility's building blocks through one deferred block register and records each
 * one in ALL under its id, in declaration order. Two helpers build shared property sets: metal
 * with blast resistance 8 and glass with 6, both requiring the correct tool to drop. Thin wrappers
 * turn these properties into plain cubes, transparent glass, facing blocks or interactive blocks
 * of a FacilityKind, and all of them pass through register. Blocks that light up read a LIT state
 * property to choose their light level, and DOUBLE_HIGH_ITEMS names the two-block-tall door by id.
 */
package com.galvadex.sporecannons.registry;

import com.galvadex.sporecannons.facility.FacilityFacingBlock;
import com.galvadex.sporecannons.facility.FacilityInteractiveBlock;
import com.galvadex.sporecannons.facility.FacilityKind;
import com.galvadex.sporecannons.facility.FacilityMountedBlock;
import com.galvadex.sporecannons.facility.FacilityMountedToggleBlock;
import com.galvadex.sporecannons.facility.FacilityPipeBlock;
import com.galvadex.sporecannons.facility.FacilityThinBlock;
import com.galvadex.sporecannons.facility.FacilityToggleBlock;
import com.galvadex.sporecannons.facility.MultiblockStorageBlock;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class WhiteoutFacilityBlocks {
    /**
     * Blocks exist only after this register fires; until then the DeferredBlock fields are unbound
     * references.
     */
    public static final DeferredRegister.Blocks REGISTER = DeferredRegister.createBlocks("sporecannons");
    /**
     * Only the private register method fills this map, so a block added directly through REGISTER
     * would be missing from it. The LinkedHashMap keeps ids in registration order.
     */
    public static final Map<String, DeferredBlock<? extends Block>> ALL = new LinkedHashMap<>();
    /**
     * The string must match the id passed for LABORATORY_DOOR below. The set from Set.of cannot be
     * changed.
     */
    public static final Set<String> DOUBLE_HIGH_ITEMS = Set.of("laboratory_door");

    /**
     * metal(3.0F) gives hardness 3 with the fixed blast resistance of 8.
     */
    public static final DeferredBlock<Block> LABORATORY_WALL = cube("laboratory_wall", metal(3.0F));
    public static final DeferredBlock<Block> REINFORCED_WALL_PANEL = cube("reinforced_wall_panel", metal(5.0F));
    public static final DeferredBlock<Block> STRUCTURAL_PANEL = cube("structural_panel", metal(4.0F));
    public static final DeferredBlock<FacilityFacingBlock> TECHNICAL_WALL_PANEL = facing("technical_wall_panel", metal(3.5F));
    public static final DeferredBlock<FacilityFacingBlock> VENTILATION_BLOCK = facing("ventilation_block", metal(3.0F));
    public static final DeferredBlock<Block> CEILING_PANEL = cube("ceiling_panel", metal(3.0F));

    public static final DeferredBlock<Block> LABORATORY_FLOOR = cube("laboratory_floor", metal(4.0F));
    public static final DeferredBlock<Block> GRATED_FLOOR = cube("grated_floor", metal(4.0F));
    public static final DeferredBlock<Block> HAZARD_MARKED_FLOOR = cube("hazard_marked_floor", metal(4.0F));

    public static final DeferredBlock<TransparentBlock> LABORATORY_GLASS = glass("laboratory_glass", 1.5F);
    public static final DeferredBlock<TransparentBlock> REINFORCED_LABORATORY_GLASS = glass("reinforced_laboratory_glass", 3.0F);
    public static final DeferredBlock<TransparentBlock> FROSTED_LABORATORY_GLASS = glass("frosted_laboratory_glass", 2.0F);
    public static final DeferredBlock<TransparentBlock> LABORATORY_GLASS_FRAME = glass("laboratory_glass_frame", 3.5F);
    /**
     * Built with glassProperties directly rather than through glass(), because it needs a
     * FacilityThinBlock instead of a TransparentBlock.
     */
    public static final DeferredBlock<FacilityThinBlock> GLASS_PARTITION = register("glass_partition",
            () -> new FacilityThinBlock(glassProperties(2.0F)));

    /**
     * The light level is a constant 5 for every state; the reservoir below uses 8. The StorageKind
     * argument selects what the multiblock holds.
     */
    public static final DeferredBlock<MultiblockStorageBlock> SAMPLE_CONTAINMENT_CHAMBER = register("sample_containment_chamber",
            () -> new MultiblockStorageBlock(metal(4.0F).noOcclusion().lightLevel(state -> 5),
                    MultiblockStorageBlock.StorageKind.SAMPLE));
    public static final DeferredBlock<MultiblockStorageBlock> CRYOGENIC_RESERVOIR = register("cryogenic_reservoir",
            () -> new MultiblockStorageBlock(metal(4.0F).noOcclusion().lightLevel(state -> 8),
                    MultiblockStorageBlock.StorageKind.CRYOGEL));
    public static final DeferredBlock<FacilityPipeBlock> UTILITY_PIPE = register("utility_pipe",
            () -> new FacilityPipeBlock(metal(3.5F).noOcclusion()));
    public static final DeferredBlock<FacilityFacingBlock> COMMUNICATION_CABLE_BLOCK = facing(
            "communication_cable_block", metal(3.0F));

    public static final DeferredBlock<FacilityInteractiveBlock> LABORATORY_WORKBENCH = interactive(
            "laboratory_workbench", metal(3.5F).noOcclusion(), FacilityKind.WORKBENCH);
    public static final DeferredBlock<FacilityInteractiveBlock> STORAGE_CABINET = interactive(
            "storage_cabinet", metal(3.5F), FacilityKind.STORAGE);
    public static final DeferredBlock<FacilityInteractiveBlock> TECHNICAL_EQUIPMENT_CABINET = interactive(
            "technical_equipment_cabinet", metal(4.0F), FacilityKind.TECHNICAL);
    /**
     * Light is computed per block state, so LIT must be a property of FacilityInteractiveBlock's
     * states: 7 when lit, 0 otherwise.
     */
    public static final DeferredBlock<FacilityInteractiveBlock> LABORATORY_TERMINAL = interactive(
            "laboratory_terminal", metal(3.5F).noOcclusion()
                    .lightLevel(state -> state.getValue(FacilityInteractiveBlock.LIT) ? 7 : 0), FacilityKind.TERMINAL);
    /**
     * BlockSetType.COPPER supplies the door's sounds and opening behaviour, and noOcclusion lets
     * light and neighbouring faces show through the door.
     */
    public static final DeferredBlock<DoorBlock> LABORATORY_DOOR = register("laboratory_door",
            () -> new DoorBlock(BlockSetType.COPPER, metal(5.0F).noOcclusion()));
    /**
     * The lamp reads FacilityToggleBlock.LIT and emits 8 when lit; the light below uses the same
     * property at 15.
     */
    public static final DeferredBlock<FacilityMountedToggleBlock> WHITEOUT_WARNING_PANEL = register(
            "whiteout_warning_panel", () -> new FacilityMountedToggleBlock(
                    metal(3.0F).noOcclusion().lightLevel(state -> state.getValue(FacilityToggleBlock.LIT) ? 8 : 0)));
    public static final DeferredBlock<FacilityMountedToggleBlock> INDUSTRIAL_LABORATORY_LIGHT = register(
            "industrial_laboratory_light", () -> new FacilityMountedToggleBlock(
                    metal(3.0F).noOcclusion().lightLevel(state -> state.getValue(FacilityToggleBlock.LIT) ? 15 : 0)));
    public static final DeferredBlock<FacilityMountedBlock> WHITEOUT_FACILITY_SIGN = register(
            "whiteout_facility_sign", () -> new FacilityMountedBlock(metal(3.0F).noOcclusion()));

    private WhiteoutFacilityBlocks() {
    }

    /**
     * Each call builds a fresh Properties object, so adding noOcclusion or lightLevel to one
     * block's properties does not leak into another's. The argument sets hardness and the blast
     * resistance stays 8.
     */
    private static BlockBehaviour.Properties metal(float strength) {
        return BlockBehaviour.Properties.of().strength(strength, 8.0F).sound(SoundType.METAL).requiresCorrectToolForDrops();
    }

    /**
     * noOcclusion stops the glass from hiding the faces of the blocks behind it. Blast resistance
     * is fixed at 6 while the argument sets hardness.
     */
    private static BlockBehaviour.Properties glassProperties(float strength) {
        return BlockBehaviour.Properties.of().strength(strength, 6.0F).sound(SoundType.GLASS)
                .requiresCorrectToolForDrops().noOcclusion();
    }

    /**
     * The properties object is built immediately and captured by the supplier, which creates the
     * block only when the register fires.
     */
    private static DeferredBlock<Block> cube(String id, BlockBehaviour.Properties properties) {
        return register(id, () -> new Block(properties));
    }

    private static DeferredBlock<TransparentBlock> glass(String id, float strength) {
        return register(id, () -> new TransparentBlock(glassProperties(strength)));
    }

    private static DeferredBlock<FacilityFacingBlock> facing(String id, BlockBehaviour.Properties properties) {
        return register(id, () -> new FacilityFacingBlock(properties));
    }

    private static DeferredBlock<FacilityInteractiveBlock> interactive(
            String id, BlockBehaviour.Properties properties, FacilityKind kind) {
        return register(id, () -> new FacilityInteractiveBlock(properties, kind));
    }

    /**
     * Adds the holder to ALL right away, before the block itself exists, so the map holds lazy
     * references rather than block instances.
     */
    private static <T extends Block> DeferredBlock<T> register(String id, Supplier<T> supplier) {
        DeferredBlock<T> block = REGISTER.register(id, supplier);
        ALL.put(id, block);
        return block;
    }
}
