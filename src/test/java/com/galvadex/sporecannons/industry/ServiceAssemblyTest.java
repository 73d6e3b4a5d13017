package com.galvadex.sporecannons.industry;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.facility.PlayerHands;
import com.galvadex.sporecannons.munition.CDURefuelingStationBlockEntity;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** A player builds a refuelling service assembly; its screen's menu shows the live frame state and water. */
class ServiceAssemblyTest {
    @Test
    void playerBuiltAssemblyFormsAndItsMenuFollowsFrameAndWater() {
        MinecraftServer server = StandInLauncher.boot();
        ServerPlayer player = StandInLauncher.login("Refueller");
        ServerLevel level = player.serverLevel();
        BlockPos controller = new BlockPos(95_000, 100, 0);
        BlockPos core = controller.south();
        // Standing north of the controller, looking south: its front faces the player, the core is behind.
        player.moveTo(controller.getX() + 0.5, controller.getY(), controller.getZ() - 2.5, 0.0F, 0.0F);
        PlayerHands.place(player, new ItemStack(SporeCannonsItems.CDU_REFUELING_STATION.get()), core);
        PlayerHands.place(player, new ItemStack(SporeCannonsItems.REFUELLING_SERVICE_CONTROLLER.get()), controller);
        assertEquals(Direction.NORTH, level.getBlockState(controller).getValue(WhiteoutAssemblyControllerBlock.FACING));
        ItemStack panels = new ItemStack(SporeCannonsItems.WHITEOUT_FACILITY_ITEMS.get("technical_wall_panel").get(), 5);
        for (BlockPos casing : List.of(controller.west(), controller.east(), core.west(), core.east())) PlayerHands.place(player, panels, casing);
        // Players tick before block entities, so what the controller finds shows a tick later.
        Runnable twoTicks = () -> { server.tickServer(); server.tickServer(); };
        twoTicks.run();

        PlayerHands.use(player, ItemStack.EMPTY, controller);
        assertInstanceOf(WhiteoutAssemblyControllerMenu.class, player.containerMenu);
        // What the client's copy of the menu, the one the screen draws, shows: formed, water.
        WhiteoutAssemblyControllerMenu gui = assertInstanceOf(WhiteoutAssemblyControllerMenu.class,
                Minecraft.getInstance().player.containerMenu);
        Supplier<int[]> shown = () -> new int[]{gui.formed() ? 1 : 0, gui.waterAmount()};
        twoTicks.run();
        assertArrayEquals(new int[]{1, 0}, shown.get());

        level.destroyBlock(controller.west(), true, player);
        twoTicks.run();
        assertArrayEquals(new int[]{0, 0}, shown.get(), "the menu still shows a broken frame as formed");
        ItemStack bucket = new ItemStack(Items.WATER_BUCKET);
        PlayerHands.use(player, bucket, controller);
        twoTicks.run();
        assertArrayEquals(new int[]{0, 1000}, shown.get());
        assertTrue(bucket.isEmpty() && player.getInventory().contains(stack -> stack.is(Items.BUCKET)));

        // With the panel back the frame forms again and the controller passes its water on to the station.
        PlayerHands.place(player, panels, controller.west());
        twoTicks.run();
        assertArrayEquals(new int[]{1, 0}, shown.get());
        assertEquals(1000, ((CDURefuelingStationBlockEntity) level.getBlockEntity(core)).waterAmount());
    }
}
