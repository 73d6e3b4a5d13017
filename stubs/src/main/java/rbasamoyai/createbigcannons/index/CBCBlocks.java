// Stand-in for Create Big Cannons' CBCBlocks: plain replacement, see README.
package rbasamoyai.createbigcannons.index;

import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Only the cannon blocks the mod names, with their block items, in the "createbigcannons"
 * namespace. The launcher registers BLOCKS and ITEMS on the mod bus.
 */
public final class CBCBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("createbigcannons");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("createbigcannons");

    public static final BlockEntry<RotatedPillarBlock> POWDER_CHARGE;

    static {
        DeferredBlock<RotatedPillarBlock> powderCharge = BLOCKS.register("powder_charge",
                () -> new RotatedPillarBlock(BlockBehaviour.Properties.of()));
        ITEMS.register("powder_charge", () -> new BlockItem(powderCharge.get(), new Item.Properties()));
        POWDER_CHARGE = new BlockEntry<>(powderCharge);
    }
}
