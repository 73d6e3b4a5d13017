/*
 * Drives facility furniture through PlayerHands. First it opens a storage cabinet that was given a
 * loot table the way a structure would, shift-clicks items in, saves and reloads it, then breaks
 * it. Second, it shows a laboratory terminal lit only while both a memory card and a field scanner
 * are in its two slots. FacilityMenu numbers its furniture slots first, then the player's 27 main
 * inventory slots, then the hotbar. Shift-click indices are therefore the furniture slot count +
 * 27 + the hotbar slot.
 */
package com.galvadex.sporecannons.facility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** A player stores items in facility furniture and reads a memory card at a terminal. */
class FacilityFurnitureTest {
    /**
     * Puts the player half a block into x, level with the block and 2.5 blocks toward negative z,
     * so later right clicks come from a fixed spot.
     */
    static ServerPlayer player(String name, BlockPos near) {
        ServerPlayer player = StandInLauncher.login(name);
        player.setPos(near.getX() + 0.5, near.getY(), near.getZ() - 2.5);
        return player;
    }

    @Test
    void structureCabinetOpensWithItsLootKeepsWhatIsShiftClickedInAndDropsAllWhenBroken() {
        // Each test here uses its own position (z 0 and z 20 at x 92,000), so the two blocks never
        // overlap.
        BlockPos pos = new BlockPos(92_000, 100, 0);
        ServerPlayer player = player("Quartermaster", pos);
        ServerLevel level = player.serverLevel();
        PlayerHands.place(player, new ItemStack(SporeCannonsItems.WHITEOUT_FACILITY_ITEMS.get("storage_cabinet").get()), pos);
        CompoundTag structureData = new CompoundTag();
        structureData.putString("LootTable", "sporecannons:chests/regional_station_personnel_document");
        // loadCustomOnly with only a LootTable key fills the block entity as a structure would.
        // The loot itself is then rolled when the cabinet is opened below.
        level.getBlockEntity(pos).loadCustomOnly(structureData, level.registryAccess());

        PlayerHands.use(player, ItemStack.EMPTY, pos);
        FacilityMenu menu = assertInstanceOf(FacilityMenu.class, player.containerMenu);
        // The personnel table gives the notice and one more document.
        assertTrue(menu.getSlot(0).getItem().is(SporeCannonsItems.REGIONAL_STATION_DOCUMENTS.get("regional_station_personnel_notice").get()));
        player.getInventory().setItem(4, new ItemStack(Items.SNOWBALL, 5));
        // 12 + 27 + 4 = 43: the cabinet's 12 slots, the 27 main slots, then hotbar slot 4, which
        // is inventory slot 4.
        menu.quickMoveStack(player, 12 + 27 + 4);
        assertTrue(player.getInventory().getItem(4).isEmpty());
        CompoundTag saved = level.getBlockEntity(pos).saveWithoutMetadata(level.registryAccess());
        // A fresh block entity loaded from the saved tag must see the 5 snowballs, which proves
        // the inventory is written to NBT and read back.
        FacilityStorageBlockEntity reloaded = new FacilityStorageBlockEntity(pos, level.getBlockState(pos));
        reloaded.loadCustomOnly(saved, level.registryAccess());
        assertEquals(5, reloaded.inventory().getStackInSlot(2).getCount());

        level.destroyBlock(pos, true, player);
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
        // Breaking with drops on leaves exactly three item entities within one block. The
        // snowballs must come out as a single stack of 5.
        assertEquals(3, drops.size());
        assertTrue(drops.stream().anyMatch(drop -> drop.getItem().is(Items.SNOWBALL) && drop.getItem().getCount() == 5));
    }

    @Test
    void terminalLightsAndOffersTheArchiveOnceCardAndFieldTerminalAreIn() {
        BlockPos pos = new BlockPos(92_000, 100, 20);
        ServerPlayer player = player("Archivist", pos);
        PlayerHands.place(player, new ItemStack(SporeCannonsItems.WHITEOUT_FACILITY_ITEMS.get("laboratory_terminal").get()), pos);
        PlayerHands.use(player, ItemStack.EMPTY, pos);
        FacilityMenu menu = assertInstanceOf(FacilityMenu.class, player.containerMenu);
        player.getInventory().setItem(0, new ItemStack(SporeCannonsItems.MEMORY_CARD_PERSONNEL.get()));
        player.getInventory().setItem(1, new ItemStack(SporeCannonsItems.CDU_FIELD_SCANNER.get()));
        // 2 + 27 is hotbar slot 0, the memory card, because the terminal has only two slots. With
        // the card alone the terminal stays unlit.
        menu.quickMoveStack(player, 2 + 27);
        assertFalse(player.serverLevel().getBlockState(pos).getValue(FacilityInteractiveBlock.LIT));
        // 2 + 28 moves the scanner from hotbar slot 1. With both slots filled the terminal lights
        // at level 7.
        menu.quickMoveStack(player, 2 + 28);

        assertEquals(7, player.serverLevel().getBlockState(pos).getLightEmission());
        assertTrue(menu.furniture().inventory().getStackInSlot(0).is(SporeCannonsItems.MEMORY_CARD_PERSONNEL.get()));
        assertTrue(menu.furniture().inventory().getStackInSlot(1).is(SporeCannonsItems.CDU_FIELD_SCANNER.get()));
        assertEquals("Personnel Archive", Component.translatable("archive.sporecannons.memory_card_personnel.title").getString());
        // Index 0 is the terminal's card slot. Shift-clicking the card back out switches LIT off
        // again.
        menu.quickMoveStack(player, 0);
        assertFalse(player.serverLevel().getBlockState(pos).getValue(FacilityInteractiveBlock.LIT));
    }
}
