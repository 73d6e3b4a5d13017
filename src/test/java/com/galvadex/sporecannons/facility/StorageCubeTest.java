package com.galvadex.sporecannons.facility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Harbinger.Spore.core.Sitems;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** Eight chambers placed by a player form a cube whose paged storage opens with its structure loot. */
class StorageCubeTest {
    static final BlockPos MIN = new BlockPos(93_000, 100, 0);
    static final BlockPos MAX = MIN.offset(1, 1, 1);

    @Test
    void placedChambersFormAPagedStorageThatOpensWithStructureLootAndDropsAModuleWhenBroken() {
        MinecraftServer server = StandInLauncher.boot();
        ServerPlayer player = StandInLauncher.login("Curator");
        ServerLevel level = player.serverLevel();
        player.setPos(MIN.getX() + 0.5, MIN.getY(), MIN.getZ() - 2.5);
        ItemStack chambers = new ItemStack(SporeCannonsItems.WHITEOUT_FACILITY_ITEMS.get("sample_containment_chamber").get(), 8);
        for (BlockPos pos : BlockPos.betweenClosed(MIN, MAX)) PlayerHands.place(player, chambers, pos.immutable());
        // The top corner module was filled by a structure and holds its loot until first opened.
        CompoundTag structureData = new CompoundTag();
        structureData.putString("LootTable", "sporecannons:chests/regional_station_sample_chamber");
        level.getBlockEntity(MAX).loadCustomOnly(structureData, level.registryAccess());
        for (int tick = 0; tick < 3; tick++) server.tickServer();
        MultiblockStorageBlockEntity origin = (MultiblockStorageBlockEntity) level.getBlockEntity(MIN);
        assertEquals(2, origin.structureSize());

        PlayerHands.use(player, ItemStack.EMPTY, MIN);
        MultiblockStorageMenu menu = assertInstanceOf(MultiblockStorageMenu.class, player.containerMenu);
        assertEquals(8 * 48, menu.totalSlots());
        // The last module's 48 slots start at 7 * 48 = 336, slot 12 of page 6.
        assertTrue(menu.clickMenuButton(player, 6));
        ItemStack loot = menu.getSlot(12).getItem();
        assertTrue(loot.is(Sitems.BIOMASS.get()));
        int stored = loot.getCount() + 3;
        player.getInventory().setItem(0, new ItemStack(Sitems.BIOMASS.get(), 3));
        menu.quickMoveStack(player, 54 + 27);
        assertEquals(stored, menu.getSlot(12).getItem().getCount());

        // Breaking a module drops what it held.
        level.destroyBlock(MAX, true, player);
        var drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(MAX).inflate(1));
        assertEquals(1, drops.size());
        assertEquals(stored, drops.get(0).getItem().getCount());
        // The open menu now pages only the chamber it was opened at, and what goes in is kept there.
        assertEquals(List.of(48, 0), List.of(menu.totalSlots(), menu.page()));
        player.getInventory().setItem(0, new ItemStack(Sitems.BIOMASS.get(), 2));
        menu.quickMoveStack(player, 54 + 27);
        assertEquals(2, origin.inventory().getStackInSlot(0).getCount());
    }
}
