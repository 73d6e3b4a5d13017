/*
 * Places each block near AT with PlayerHands, opens it by using it with an empty hand, and checks
 * which screen opened and the text of one rendered frame. For the projector and the multiblock
 * storage, the test then clicks buttons or scrolls, and checks that the server-side block entity
 * or menu changed. frame is shared with BookScreensTest. The blocks sit 4 apart along x, so their
 * menus and structures do not mix.
 */
package com.galvadex.sporecannons.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvadex.sporecannons.facility.FacilityStorageBlockEntity;
import com.galvadex.sporecannons.facility.MultiblockStorageMenu;
import com.galvadex.sporecannons.facility.PlayerHands;
import com.galvadex.sporecannons.munition.CDURefuelingStationBlockEntity;
import com.galvadex.sporecannons.munition.ContainmentFieldMode;
import com.galvadex.sporecannons.munition.CryogenicContainmentProjectorBlockEntity;
import com.galvadex.sporecannons.registry.SporeCannonsItems;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

/** Each block's menu opens its screen on the client, which shows the block's state. */
class MenuScreensTest {
    /**
     * This is the base position. Each block is offset 4 further along x.
     */
    static final BlockPos AT = new BlockPos(81_000, 100, 0);

    /** The player clicks the block; the screen that opened is drawn once and its texts read back. */
    static String open(ServerPlayer player, BlockPos pos, Class<? extends Screen> screen) {
        // The player stands centred on the block's x, 2.5 blocks toward negative z, facing the
        // block it uses.
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() - 2.5);
        // The hand is empty, so the click opens the block's menu and does not place an item.
        PlayerHands.use(player, ItemStack.EMPTY, pos);
        assertInstanceOf(screen, Minecraft.getInstance().screen);
        return frame();
    }

    /**
     * Renders one frame and joins every text drawn in it with spaces. Checks search within this
     * joined string.
     */
    static String frame() {
        Minecraft mc = Minecraft.getInstance();
        mc.gameRenderer.render(DeltaTracker.ONE, true);
        return String.join(" ", mc.gameRenderer.lastFrame().texts());
    }

    static void click(String label) {
        Screen screen = Minecraft.getInstance().screen;
        // Finds the first widget whose label exactly matches the text given. If none matches, it
        // fails with an AssertionError naming that label.
        AbstractWidget button = screen.children().stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast)
                .filter(widget -> widget.getMessage().getString().equals(label)).findFirst().orElseThrow(() -> new AssertionError(label));
        // Clicks 1 pixel inside the button's top-left corner with button 0, the left mouse button.
        screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0);
    }

    static BlockPos place(ServerPlayer player, Item item, BlockPos pos) {
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() - 2.5);
        PlayerHands.place(player, new ItemStack(item), pos);
        return pos;
    }

    @Test
    void sixMenuScreensShowTheirBlockAndTheirControlsReachTheServerMenu() {
        MinecraftServer server = StandInLauncher.boot();
        ServerPlayer player = StandInLauncher.login("Operator");
        ServerLevel level = player.serverLevel();

        BlockPos projectorPos = place(player, SporeCannonsItems.CRYOGENIC_CONTAINMENT_PROJECTOR.get(), AT);
        CryogenicContainmentProjectorBlockEntity projector = (CryogenicContainmentProjectorBlockEntity) level.getBlockEntity(projectorPos);
        String shown = open(player, projectorPos, CryogenicContainmentProjectorScreen.class);
        // Each button shows the current setting. "Radial" is the field mode, and "Cleanup: on" is
        // the cleanup switch.
        assertTrue(shown.contains("Insert a charged cartridge") && shown.contains("Radial") && shown.contains("Cleanup: on") && shown.contains("Inventory"), shown);
        // One click moves the mode from Radial to Wall, and the next click turns cleanup off.
        click("Radial");
        click("Cleanup: on");
        // Applied once, on the server: a second application on the client would cycle back.
        assertEquals(ContainmentFieldMode.WALL, projector.fieldMode());
        assertFalse(projector.cleanupEnabled());
        // Without this tick, the screen would still draw the old mode. The tick brings the
        // server's change to the client.
        Minecraft.getInstance().tick();
        assertTrue(frame().contains("Wall"));

        BlockPos stationPos = place(player, SporeCannonsItems.CDU_REFUELING_STATION.get(), AT.offset(4, 0, 0));
        ((CDURefuelingStationBlockEntity) level.getBlockEntity(stationPos)).inventory()
                .setStackInSlot(CDURefuelingStationBlockEntity.CARTRIDGE_SLOT, new ItemStack(SporeCannonsItems.DEPLETED_CDU_COOLANT_CARTRIDGE.get()));
        assertTrue(open(player, stationPos, CDURefuelingStationScreen.class).contains("Needs 1000 mB water"));

        BlockPos terminal = place(player, SporeCannonsItems.WHITEOUT_FACILITY_ITEMS.get("laboratory_terminal").get(), AT.offset(8, 0, 0));
        ((FacilityStorageBlockEntity) level.getBlockEntity(terminal)).inventory().setStackInSlot(0, new ItemStack(SporeCannonsItems.MEMORY_CARD_PERSONNEL.get()));
        assertTrue(open(player, terminal, FacilityScreen.class).contains("Access denied."));

        BlockPos cultivator = place(player, SporeCannonsItems.BIOMASS_CULTIVATOR.get(), AT.offset(12, 0, 0));
        // A new, empty cultivator reports that it needs input.
        assertTrue(open(player, cultivator, WhiteoutIndustryMachineScreen.class).contains("Needs input"));

        BlockPos controller = place(player, SporeCannonsItems.PROJECTOR_SERVICE_CONTROLLER.get(), AT.offset(16, 0, 0));
        // A lone controller, with no structure around it, reports an incomplete assembly.
        assertTrue(open(player, controller, WhiteoutAssemblyControllerScreen.class).contains("Assembly incomplete"));

        BlockPos cube = AT.offset(20, 0, 0);
        ItemStack chambers = new ItemStack(SporeCannonsItems.WHITEOUT_FACILITY_ITEMS.get("sample_containment_chamber").get(), 8);
        player.setPos(cube.getX() + 0.5, cube.getY(), cube.getZ() - 2.5);
        // betweenClosed reuses one mutable position across the loop, so each position is copied
        // with immutable before it is placed. The range from cube to cube plus (1, 1, 1) covers 8
        // positions.
        for (BlockPos pos : BlockPos.betweenClosed(cube, cube.offset(1, 1, 1))) PlayerHands.place(player, chambers, pos.immutable());
        for (int tick = 0; tick < 3; tick++) server.tickServer();
        shown = open(player, cube, MultiblockStorageScreen.class);
        // The 8 chambers form one 2x2x2 structure, shown as 8 modules and 8 pages.
        assertTrue(shown.contains("2x2x2 structure: 8 modules") && shown.contains("Page 1/8"), shown);
        // Scrolling down by 1 moves the menu from page index 0 to page index 1.
        Minecraft.getInstance().screen.mouseScrolled(0, 0, 0, -1);
        // page() counts from 0, but the screen counts from 1, so index 1 is shown as "Page 2/8".
        assertEquals(1, ((MultiblockStorageMenu) player.containerMenu).page());
        assertTrue(frame().contains("Page 2/8"));
    }
}
