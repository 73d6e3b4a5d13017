package com.galvadex.sporecannons.registry;

import com.galvadex.sporecannons.industry.AssemblyKind;
import com.galvadex.sporecannons.industry.IndustryMachineKind;
import com.galvadex.sporecannons.industry.WhiteoutAssemblyControllerBlock;
import com.galvadex.sporecannons.industry.WhiteoutIndustryMachineBlock;
import com.galvadex.sporecannons.munition.CDURefuelingStationBlock;
import com.galvadex.sporecannons.munition.CryogenicContainmentProjectorBlock;
import com.galvadex.sporecannons.munition.FreezeShellBlock;
import com.galvadex.sporecannons.munition.FreezeShellTier;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the freeze shells and the machine blocks under "sporecannons".
 */
public final class SporeCannonsBlocks {
    /**
     * REGISTER and FREEZE_SHELLS must stay above the block fields. Static fields initialise in
     * textual order, so if they came later, the static block would find them still null.
     */
    public static final DeferredRegister.Blocks REGISTER = DeferredRegister.createBlocks("sporecannons");
    /**
     * One shell block per FreezeShellTier, in enum order, each under tier.id().
     * FreezeShellTier.fromBlock reads the registry path back, so the names must stay tier.id().
     */
    public static final Map<FreezeShellTier, DeferredBlock<FreezeShellBlock>> FREEZE_SHELLS = new EnumMap<>(FreezeShellTier.class);
    public static final DeferredBlock<FreezeShellBlock> FREEZE_SHELL;

    static {
        for (FreezeShellTier tier : FreezeShellTier.values()) {
            FREEZE_SHELLS.put(tier, REGISTER.register(tier.id(), () -> new FreezeShellBlock(shell())));
        }
        FREEZE_SHELL = FREEZE_SHELLS.get(FreezeShellTier.I);
    }

    public static final DeferredBlock<CDURefuelingStationBlock> CDU_REFUELING_STATION = REGISTER.register(
            "cdu_refueling_station", () -> new CDURefuelingStationBlock(machine(3.5F)));
    public static final DeferredBlock<CryogenicContainmentProjectorBlock> CRYOGENIC_CONTAINMENT_PROJECTOR = REGISTER.register(
            "cryogenic_containment_projector", () -> new CryogenicContainmentProjectorBlock(machine(4.0F)));
    /**
     * The cultivator and the processor are one block class; the kind picks the machine's recipes
     * and its stress impact.
     */
    public static final DeferredBlock<WhiteoutIndustryMachineBlock> BIOMASS_CULTIVATOR = REGISTER.register(
            "biomass_cultivator", () -> new WhiteoutIndustryMachineBlock(machine(3.5F), IndustryMachineKind.CULTIVATOR));
    public static final DeferredBlock<WhiteoutIndustryMachineBlock> CRYOGENIC_BIOMASS_PROCESSOR = REGISTER.register(
            "cryogenic_biomass_processor", () -> new WhiteoutIndustryMachineBlock(machine(3.5F), IndustryMachineKind.CRYOGENIC_PROCESSOR));
    public static final DeferredBlock<WhiteoutAssemblyControllerBlock> PROJECTOR_SERVICE_CONTROLLER = REGISTER.register(
            "projector_service_controller", () -> new WhiteoutAssemblyControllerBlock(machine(4.0F), AssemblyKind.PROJECTOR));
    public static final DeferredBlock<WhiteoutAssemblyControllerBlock> REFUELLING_SERVICE_CONTROLLER = REGISTER.register(
            "refuelling_service_controller", () -> new WhiteoutAssemblyControllerBlock(machine(4.0F), AssemblyKind.REFUELLING));

    private SporeCannonsBlocks() {
    }

    /**
     * FreezeShellBlock supplies its own sound type, so none is set here. noOcclusion keeps
     * neighbouring faces rendered.
     */
    private static BlockBehaviour.Properties shell() {
        return BlockBehaviour.Properties.of().strength(2.0F, 3.0F).noOcclusion();
    }

    /**
     * The argument sets hardness, and resistance is always 8. requiresCorrectToolForDrops means
     * the machine drops nothing unless it is mined with a tool that block tags mark as correct.
     * noOcclusion keeps neighbouring faces rendered.
     */
    private static BlockBehaviour.Properties machine(float strength) {
        return BlockBehaviour.Properties.of().strength(strength, 8.0F).sound(SoundType.METAL)
                .requiresCorrectToolForDrops().noOcclusion();
    }
}
