/*
 * Places every facility item through PlayerHands.place, three blocks apart along x at height 100.
 * For each one it checks that the block appears and that one of the two held items was used up.
 * Two blocks are then found again by their position in the iteration order of
 * WHITEOUT_FACILITY_ITEMS.values(). The laboratory door's upper half must stand one block above
 * its spot, and the industrial light must start dark and light up when used with an empty hand.
 */
package com.galvadex.sporecannons.facility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.registry.SporeCannonsItems;
import com.galvadex.sporecannons.registry.WhiteoutFacilityBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** A player places each of the 26 facility blocks from its item. */
class FacilityBlockPlacementTest {
    @Test
    void everyFacilityItemPlacesItsBlock() {
        ServerPlayer player = StandInLauncher.login("FacilityBuilder");
        ServerLevel level = player.serverLevel();
        assertEquals(26, SporeCannonsItems.WHITEOUT_FACILITY_ITEMS.size());
        int x = 91_000;
        for (var item : SporeCannonsItems.WHITEOUT_FACILITY_ITEMS.values()) {
            // x grows by 3 before it is used, so the item at index i lands at 91,000 + 3 × (i +
            // 1): the first at 91,003.
            BlockPos pos = new BlockPos(x += 3, 100, 0);
            ItemStack stack = new ItemStack(item.get(), 2);
            PlayerHands.place(player, stack, pos);
            assertTrue(level.getBlockState(pos).is(item.get().getBlock()), item.getId().toString());
            // Each stack starts at 2, so a count of 1 proves that placing used exactly one item.
            assertEquals(1, stack.getCount(), item.getId().toString());
        }
        // x 91,069 = 91,000 + 3 × 23 is the spot of the item at index 22, the door. Its upper half
        // is at y 101, above the placed y 100.
        BlockPos door = new BlockPos(91_000 + 3 * 23, 101, 0);
        assertTrue(level.getBlockState(door).is(WhiteoutFacilityBlocks.LABORATORY_DOOR.get()) && level.getBlockState(door).getValue(DoorBlock.HALF) == DoubleBlockHalf.UPPER);

        // The industrial light is placed dark and lit by hand.
        BlockPos light = new BlockPos(91_000 + 3 * 25, 100, 0);
        // x 91,075 = 91,000 + 3 × 25 is the spot of the item at index 24. Its emission goes from 0
        // to 15 after one empty-hand use.
        assertEquals(0, level.getBlockState(light).getLightEmission());
        PlayerHands.use(player, ItemStack.EMPTY, light);
        assertEquals(15, level.getBlockState(light).getLightEmission());
    }
}
