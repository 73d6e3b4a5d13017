/*
 * Client-side terminal that shows a server-sent snapshot of scan results, projector telemetry and
 * an event log across three tabs, and sends each button press back to the server as an action
 * payload. Snapshots arrive through openOrUpdate, which either opens a new screen or swaps the
 * snapshot into the open one, then re-clamps scrolling and relabels the state buttons. The screen
 * also requests a refresh every 20 ticks, so the view stays current through this loop of request
 * and replaced snapshot. The network and log tabs keep separate scroll offsets, changed by the
 * wheel or by dragging the scrollbar and clamped to 7 and 8 visible rows.
 */
package com.galvadex.sporecannons.client;

import com.galvadex.sporecannons.field.ProjectorTelemetry;
import com.galvadex.sporecannons.field.WhiteoutEventType;
import com.galvadex.sporecannons.field.WhiteoutLogEntry;
import com.galvadex.sporecannons.network.ScannerActionPayload;
import com.galvadex.sporecannons.network.ScannerTerminalPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

public final class CDUFieldScannerScreen extends Screen {

    private static final int WINDOW_WIDTH = 320;
    private static final int WINDOW_HEIGHT = 216;

    /**
     * Replaced wholesale by openOrUpdate; every label, list and counter on screen is read from it
     * at draw or update time.
     */
    private ScannerTerminalPayload snapshot;
    private Tab tab = Tab.SCAN;
    private int left;
    private int top;
    private TerminalButton scanButton;
    private TerminalButton deepButton;
    private TerminalButton refreshButton;
    private TerminalButton rangeButton;
    private TerminalButton soundButton;
    private TerminalButton projectorButton;
    /**
     * Mirrors the widgets registered through addRenderableWidget so render can draw them itself;
     * it is cleared in init because init runs again on resize and rebuilds every button.
     */
    private final List<TerminalButton> terminalButtons = new ArrayList<>();
    /**
     * Index of the first visible row, kept between 0 and size minus the visible row count, and
     * never negative.
     */
    private int networkScroll;
    private int logScroll;
    private boolean draggingScrollbar;
    /**
     * Counts screen ticks since the last automatic refresh; a manual refresh does not reset it.
     */
    private int refreshTicks;

    private enum Tab {
        SCAN,
        NETWORK,
        LOG
    }

    /**
     * Private, so instances come only from openOrUpdate.
     */
    private CDUFieldScannerScreen(ScannerTerminalPayload snapshot) {
        super(Component.translatable("gui.sporecannons.scanner.title"));
        this.snapshot = snapshot;
    }

    /**
     * The unread alert is updated before the branch, so it tracks every snapshot whether or not
     * this screen is already showing.
     */
    public static void openOrUpdate(ScannerTerminalPayload snapshot) {
        Minecraft minecraft = Minecraft.getInstance();
        WhiteoutClientAlerts.setUnread(snapshot.unread());
        // An open screen keeps its tab and scroll offsets; only the data and button labels change,
        // and the offsets are clamped in case the lists shrank.
        if (minecraft.screen instanceof CDUFieldScannerScreen screen) {
            screen.snapshot = snapshot;
            screen.clampScroll();
            screen.updateRangeButton();
            screen.updateStateButtons();
            // While the log tab is in view, each snapshot that still reports unread sends another
            // MARK_READ.
            if (screen.tab == Tab.LOG && snapshot.unread()) {
                request(ScannerActionPayload.Action.MARK_READ);
            }
            return;
        }
        minecraft.setScreen(new CDUFieldScannerScreen(snapshot));
    }

    @Override
    protected void init() {
        terminalButtons.clear();
        // Centres the fixed-size window; for example, a 480-wide screen gives left = (480 - 320) /
        // 2 = 80.
        left = (width - WINDOW_WIDTH) / 2;
        top = (height - WINDOW_HEIGHT) / 2;

        addTerminalButton(new TerminalButton(left + 14, top + 25, 78, 18,
                Component.translatable("gui.sporecannons.scanner.tab.scan"), () -> select(Tab.SCAN)));
        addTerminalButton(new TerminalButton(left + 96, top + 25, 96, 18,
                Component.translatable("gui.sporecannons.scanner.tab.network"), () -> select(Tab.NETWORK)));
        addTerminalButton(new TerminalButton(left + 196, top + 25, 78, 18,
                Component.translatable("gui.sporecannons.scanner.tab.log"), () -> select(Tab.LOG)));
        refreshButton = addTerminalButton(new TerminalButton(left + 278, top + 25, 28, 18,
                Component.literal("↻"), () -> request(ScannerActionPayload.Action.REFRESH)));
        // Labels are built from the current snapshot here, and later refreshed by
        // updateRangeButton and updateStateButtons when a new snapshot arrives.
        rangeButton = addTerminalButton(new TerminalButton(left + 236, top + 6, 70, 14,
                rangeLabel(), () -> request(ScannerActionPayload.Action.CYCLE_RANGE)));
        soundButton = addTerminalButton(new TerminalButton(left + 18, top + 179, 70, 14,
                soundLabel(), () -> request(ScannerActionPayload.Action.TOGGLE_SOUND)));
        projectorButton = addTerminalButton(new TerminalButton(left + 93, top + 179, 70, 14,
                projectorLabel(), () -> request(ScannerActionPayload.Action.TOGGLE_PROJECTOR_EVENTS)));

        scanButton = addTerminalButton(new TerminalButton(left + 18, top + 196, 116, 16,
                Component.translatable("gui.sporecannons.scanner.quick_scan"),
                () -> request(ScannerActionPayload.Action.QUICK_SCAN)));
        deepButton = addTerminalButton(new TerminalButton(left + 139, top + 196, 163, 16,
                deepScanLabel(), () -> request(ScannerActionPayload.Action.DEEP_SCAN)));
        // Both calls are needed after a rebuild: the first restores labels and the deep-scan
        // enabled state, the second restores visibility for the tab that survived the resize.
        updateStateButtons();
        updateButtons();
    }

    /**
     * Dropping the drag flag stops a drag started on one tab from moving the other tab's offset.
     */
    private void select(Tab tab) {
        this.tab = tab;
        draggingScrollbar = false;
        if (tab == Tab.LOG && snapshot.unread()) {
            request(ScannerActionPayload.Action.MARK_READ);
        }
        updateButtons();
    }

    /**
     * The null checks cover calls made before init has created the buttons. The scan actions
     * appear only on the scan tab, and refresh takes their place on the list tabs.
     */
    private void updateButtons() {
        if (scanButton != null) scanButton.visible = tab == Tab.SCAN;
        if (deepButton != null) deepButton.visible = tab == Tab.SCAN;
        if (refreshButton != null) refreshButton.visible = tab != Tab.SCAN;
    }

    /**
     * Returns the registered widget so init can keep it in a field for later relabelling.
     */
    private TerminalButton addTerminalButton(TerminalButton button) {
        terminalButtons.add(button);
        return addRenderableWidget(button);
    }

    private void updateRangeButton() {
        if (rangeButton != null) rangeButton.setMessage(rangeLabel());
    }

    private void updateStateButtons() {
        if (soundButton != null) soundButton.setMessage(soundLabel());
        if (projectorButton != null) projectorButton.setMessage(projectorLabel());
        if (deepButton != null) {
            deepButton.setMessage(deepScanLabel());
            // Disabled whenever ticks remain, which covers both a running deep scan and its
            // cooldown.
            deepButton.active = snapshot.deepScanTicks() <= 0;
        }
    }

    private Component soundLabel() {
        return Component.translatable(snapshot.soundEnabled()
                ? "gui.sporecannons.scanner.sound_on" : "gui.sporecannons.scanner.sound_off");
    }

    private Component projectorLabel() {
        return Component.translatable(snapshot.projectorEventsEnabled()
                ? "gui.sporecannons.scanner.projectors_on" : "gui.sporecannons.scanner.projectors_off");
    }

    /**
     * Ticks are turned into whole seconds, rounded up, with a floor of 1. For example, 21 ticks
     * gives (21 + 19) / 20 = 2, and 0 ticks while still scanning gives 1 rather than 0.
     */
    private Component deepScanLabel() {
        if (snapshot.deepScanning()) {
            return Component.translatable("gui.sporecannons.scanner.deep_scanning",
                    Math.max(1, (snapshot.deepScanTicks() + 19) / 20));
        }
        if (snapshot.deepScanTicks() > 0) {
            return Component.translatable("gui.sporecannons.scanner.deep_cooldown",
                    Math.max(1, (snapshot.deepScanTicks() + 19) / 20));
        }
        return Component.translatable("gui.sporecannons.scanner.deep_scan");
    }

    private Component rangeLabel() {
        return Component.translatable("gui.sporecannons.scanner.range_button", snapshot.range());
    }

    /**
     * Fire-and-forget: nothing changes locally, and results appear only when the server sends a
     * new snapshot.
     */
    private static void request(ScannerActionPayload.Action action) {
        PacketDistributor.sendToServer(new ScannerActionPayload(action));
    }

    @Override
    public void tick() {
        super.tick();
        // At 20 ticks the counter resets and a REFRESH is sent, giving one automatic request per
        // 20 screen ticks.
        refreshTicks++;
        if (refreshTicks >= 20) {
            refreshTicks = 0;
            request(ScannerActionPayload.Action.REFRESH);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        MachineScreenGraphics.frame(graphics, left, top, WINDOW_WIDTH, WINDOW_HEIGHT);
        MachineScreenGraphics.drawFittedTitle(graphics, font, title, left + 120, top + 8, 205);
        MachineScreenGraphics.panel(graphics, left + 12, top + 48, WINDOW_WIDTH - 24, 127);
        switch (tab) {
            case SCAN -> renderScan(graphics);
            case NETWORK -> renderNetwork(graphics);
            case LOG -> renderLog(graphics);
        }
        for (TerminalButton button : terminalButtons) {
            if (button.visible) button.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    private void renderScan(GuiGraphics graphics) {
        // A null result means the log has no scan entry yet, and the placeholder message is drawn
        // instead.
        WhiteoutLogEntry scan = latestScan(snapshot.log());
        int x = left + 22;
        int y = top + 58;
        graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.scan_header"), x, y, MachineScreenGraphics.CYAN, false);
        if (scan == null) {
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.no_scan"), x, y + 20, MachineScreenGraphics.TEXT_DIM, false);
        } else if (scan.type() == WhiteoutEventType.DEEP_SCAN_COMPLETE) {
            // valueD holds the tier in the low byte and the signed depth above it
            int tier = scan.valueD() & 0xFF;
            // The short cast sign-extends bits 8 to 23. For example, valueD 0x00FFFB03 gives tier
            // 3 and depth (short) 0xFFFB = -5.
            int depth = (short) (scan.valueD() >>> 8);
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.deep_header"), x, y + 18, MachineScreenGraphics.ICE, false);
            drawLine(graphics, "gui.sporecannons.scanner.scan_signals", scan.valueB(), x, y + 35);
            drawLine(graphics, "gui.sporecannons.scanner.scan_parasites", scan.valueC(), x, y + 50);
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.deep_epicentre",
                    scan.position().getX(), scan.position().getY(), scan.position().getZ()), x, y + 65, MachineScreenGraphics.CYAN, false);
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.deep_depth", depth), x, y + 80, MachineScreenGraphics.TEXT, false);
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.scan_tier", roman(tier)), x, y + 95, MachineScreenGraphics.ICE, false);
        } else {
            // valueD holds the tier in the low byte and the focus direction index + 1 above it
            int direction = (scan.valueD() >>> 8) - 1;
            int tier = scan.valueD() & 0xFF;
            // The bounds check sends -1 or any too-large index to the "none" message instead of
            // indexing out of range.
            Component focus = direction >= 0 && direction < Direction.values().length
                    ? Component.translatable("gui.sporecannons.scanner.direction." + Direction.values()[direction].getName())
                    : Component.translatable("message.sporecannons.scanner_none");
            drawLine(graphics, "gui.sporecannons.scanner.scan_range", scan.valueA(), x, y + 18);
            drawLine(graphics, "gui.sporecannons.scanner.scan_signals", scan.valueB(), x, y + 33);
            drawLine(graphics, "gui.sporecannons.scanner.scan_parasites", scan.valueC(), x, y + 48);
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.scan_focus", focus), x, y + 63, MachineScreenGraphics.TEXT, false);
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.scan_tier", roman(tier)), x, y + 78, MachineScreenGraphics.ICE, false);
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.scan_origin",
                    scan.position().getX(), scan.position().getY(), scan.position().getZ()), x, y + 93, MachineScreenGraphics.TEXT_DIM, false);
        }
        graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.scan_notice"), left + 157, top + 163, MachineScreenGraphics.TEXT_DIM, false);
    }

    /**
     * Shows up to 7 projector rows, 15 px apart, starting at networkScroll, with a scrollbar built
     * on the same values.
     */
    private void renderNetwork(GuiGraphics graphics) {
        int x = left + 20;
        int y = top + 55;
        List<ProjectorTelemetry> projectors = snapshot.projectors();
        graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.network_header", projectors.size()), x, y, MachineScreenGraphics.CYAN, false);
        if (projectors.isEmpty()) {
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.network_empty"), x, y + 20, MachineScreenGraphics.TEXT_DIM, false);
            return;
        }
        // The bound stops at the list end. For example, with 10 projectors and scroll 3 it draws 7
        // rows for indices 3 to 9, and with 4 projectors and scroll 0 it draws 4.
        for (int i = 0; i < Math.min(7, projectors.size() - networkScroll); i++) {
            ProjectorTelemetry projector = projectors.get(networkScroll + i);
            int rowY = y + 15 + i * 15;
            int color = statusColor(projector.status());
            // Alternating fill colours stripe the rows so neighbouring entries are easy to tell
            // apart.
            graphics.fill(x - 3, rowY - 2, left + WINDOW_WIDTH - 20, rowY + 11, i % 2 == 0 ? 0xFF0C2028 : 0xFF091920);
            graphics.drawString(font, Component.literal(String.format(Locale.ROOT, "%+d %+d %+d",
                    projector.position().getX(), projector.position().getY(), projector.position().getZ())), x, rowY, MachineScreenGraphics.TEXT_DIM, false);
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.status." + projector.status()), x + 91, rowY, color, false);
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.mode." + projector.mode()), x + 154, rowY, MachineScreenGraphics.TEXT, false);
            // Wall-mode projectors show three field dimensions; any other mode shows fieldA alone
            // as a radius.
            String field = projector.mode().equals("wall")
                    ? projector.fieldA() + "×" + projector.fieldB() + "×" + projector.fieldC()
                    : "r" + projector.fieldA();
            graphics.drawString(font, field, x + 198, rowY, MachineScreenGraphics.CYAN, false);
            // Rotation speed and coolant reserve share one column, the reserve shortened by
            // reserve().
            graphics.drawString(font, projector.rpm() + "·" + reserve(projector.coolantSeconds()), x + 233, rowY, MachineScreenGraphics.TEXT_DIM, false);
        }
        renderScrollbar(graphics, projectors.size(), 7, networkScroll);
    }

    /**
     * Same pattern as the network tab but with 8 rows 13 px apart, each prefixed by how long ago
     * the entry happened.
     */
    private void renderLog(GuiGraphics graphics) {
        int x = left + 20;
        int y = top + 55;
        graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.log_header", snapshot.log().size()), x, y, MachineScreenGraphics.CYAN, false);
        if (snapshot.log().isEmpty()) {
            graphics.drawString(font, Component.translatable("gui.sporecannons.scanner.log_empty"), x, y + 20, MachineScreenGraphics.TEXT_DIM, false);
            return;
        }
        for (int i = 0; i < Math.min(8, snapshot.log().size() - logScroll); i++) {
            WhiteoutLogEntry entry = snapshot.log().get(logScroll + i);
            int rowY = y + 15 + i * 13;
            // The age is in whole seconds from server game time, floored at 0. For example, a
            // difference of 1250 ticks gives 62 s, shown as "T-01:02".
            long age = Math.max(0L, (snapshot.serverGameTime() - entry.gameTime()) / 20L);
            graphics.drawString(font, "T-" + clock(age), x, rowY, MachineScreenGraphics.TEXT_DIM, false);
            // Only the event text is clipped, to the panel's right and bottom edges, so long
            // messages cannot spill past the scrollbar; the clock is drawn outside the scissor.
            graphics.enableScissor(x + 42, y + 13, left + WINDOW_WIDTH - 22, top + 174);
            graphics.drawString(font, eventText(entry), x + 43, rowY, eventColor(entry.type()), false);
            graphics.disableScissor();
        }
        renderScrollbar(graphics, snapshot.log().size(), 8, logScroll);
    }

    /**
     * Draws a fixed 95 px track at the right edge, with a thumb whose size and position come from
     * the row counts.
     */
    private void renderScrollbar(GuiGraphics graphics, int total, int visible, int offset) {
        int x = left + 300;
        int y = top + 69;
        int height = 95;
        graphics.fill(x, y, x + 4, y + height, 0xFF02080B);
        graphics.fill(x + 1, y + 1, x + 3, y + height - 1, MachineScreenGraphics.STEEL);
        // When every row fits, the track is shown filled and no thumb is drawn; returning here
        // also avoids dividing by a zero maxOffset.
        if (total <= visible) {
            graphics.fill(x + 1, y + 1, x + 3, y + height - 1, MachineScreenGraphics.TEXT_DIM);
            return;
        }
        // The thumb is proportional with a 12 px minimum. For example, total 20 and visible 8 give
        // 95 * 8 / 20 = 38 px, and offset 6 of max 12 places it 57 * 6 / 12 = 28 px down.
        int thumbHeight = Math.max(12, height * visible / total);
        int maxOffset = total - visible;
        int thumbY = y + (height - thumbHeight) * offset / maxOffset;
        graphics.fill(x, thumbY, x + 4, thumbY + thumbHeight, MachineScreenGraphics.CYAN_GLOW);
        graphics.fill(x + 1, thumbY + 1, x + 3, thumbY + thumbHeight - 1, MachineScreenGraphics.CYAN);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (tab == Tab.NETWORK) {
            networkScroll = scroll(networkScroll, snapshot.projectors().size(), 7, scrollY);
            return true;
        }
        if (tab == Tab.LOG) {
            logScroll = scroll(logScroll, snapshot.log().size(), 8, scrollY);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button starts a drag, and only on the tabs that have a scrollbar; the
        // first click already jumps the offset to the pointer.
        if (button == 0 && tab != Tab.SCAN && overScrollbar(mouseX, mouseY)) {
            draggingScrollbar = true;
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingScrollbar && button == 0) {
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Always cleared, so a release anywhere ends a drag even if the pointer left the track.
        draggingScrollbar = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * The hit area is a few pixels wider and taller than the drawn 4 x 95 track, which makes it
     * easier to grab.
     */
    private boolean overScrollbar(double mouseX, double mouseY) {
        return mouseX >= left + 296 && mouseX <= left + 308 && mouseY >= top + 65 && mouseY <= top + 168;
    }

    /**
     * Maps the pointer's position along the 95 px track linearly onto 0 to max. For example, with
     * max 12, a pointer 47.5 px down gives round(0.5 * 12) = 6, and points outside the track are
     * clamped.
     */
    private void updateScrollFromMouse(double mouseY) {
        int total = tab == Tab.NETWORK ? snapshot.projectors().size() : snapshot.log().size();
        int visible = tab == Tab.NETWORK ? 7 : 8;
        int max = Math.max(0, total - visible);
        int value = Mth.clamp((int) Math.round((mouseY - (top + 69)) / 95.0D * max), 0, max);
        if (tab == Tab.NETWORK) networkScroll = value;
        else logScroll = value;
    }

    /**
     * Only the sign of the amount counts, so each call moves at most one row before clamping.
     */
    private static int scroll(int current, int total, int visible, double amount) {
        int max = Math.max(0, total - visible);
        return Mth.clamp(current - (int) Math.signum(amount), 0, max);
    }

    /**
     * Needed after a snapshot swap, because a shorter list would otherwise leave the offset past
     * the end and draw fewer rows than fit.
     */
    private void clampScroll() {
        networkScroll = Mth.clamp(networkScroll, 0,
                Math.max(0, snapshot.projectors().size() - 7));
        logScroll = Mth.clamp(logScroll, 0,
                Math.max(0, snapshot.log().size() - 8));
    }

    private void drawLine(GuiGraphics graphics, String key, int value, int x, int y) {
        graphics.drawString(font, Component.translatable(key, value), x, y, MachineScreenGraphics.TEXT, false);
    }

    /**
     * Returns the first quick or deep scan entry in list order, or null if there is none.
     */
    private static WhiteoutLogEntry latestScan(List<WhiteoutLogEntry> log) {
        for (WhiteoutLogEntry entry : log) {
            if (entry.type() == WhiteoutEventType.SCAN_COMPLETE || entry.type() == WhiteoutEventType.DEEP_SCAN_COMPLETE) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The translation key is built from the lowercased enum name. The switch has no default, so
     * each event type needs a case here that supplies the arguments its message uses.
     */
    private static Component eventText(WhiteoutLogEntry entry) {
        String key = "gui.sporecannons.scanner.log." + entry.type().name().toLowerCase(Locale.ROOT);
        return switch (entry.type()) {
            case SCAN_COMPLETE -> Component.translatable(key,
                    entry.valueA(), entry.valueB(), entry.valueC(), roman(entry.valueD() & 0xFF));
            case WHITE_WATCH_TRIGGERED -> Component.translatable(key, roman(entry.valueA()));
            case CDU_ACTIVATION -> Component.translatable(key,
                    roman(entry.valueA()), entry.position().getX(), entry.position().getY(), entry.position().getZ());
            case CDU_STRIKE -> Component.translatable(key, roman(entry.valueA()), entry.valueB());
            case CDU_CLEANUP -> Component.translatable(key, entry.valueB());
            case ZONE_COMPLETE, ZONE_DISPLACED -> Component.translatable(key,
                    roman(entry.valueA()), entry.valueB(), entry.valueC());
            case PROJECTOR_STATUS -> Component.translatable(key,
                    projectorStatus(entry.valueA()), entry.position().getX(), entry.position().getY(), entry.position().getZ());
            case PROJECTOR_COOLANT_LOW -> Component.translatable(key,
                    entry.valueA(), reserve(entry.valueB()),
                    entry.position().getX(), entry.position().getY(), entry.position().getZ());
            case DEEP_SCAN_COMPLETE -> Component.translatable(key,
                    entry.valueA(), entry.valueB(), entry.valueC(),
                    entry.position().getX(), entry.position().getY(), entry.position().getZ());
        };
    }

    private static int eventColor(WhiteoutEventType type) {
        return switch (type) {
            case CDU_ACTIVATION, CDU_STRIKE -> 0xFFFF6875;
            case PROJECTOR_STATUS -> MachineScreenGraphics.CYAN;
            case PROJECTOR_COOLANT_LOW -> 0xFFFFB24B;
            case DEEP_SCAN_COMPLETE -> MachineScreenGraphics.ICE;
            default -> MachineScreenGraphics.TEXT;
        };
    }

    /**
     * Compares telemetry status strings; any unrecognised status is drawn dim.
     */
    private static int statusColor(String status) {
        return switch (status) {
            case "active" -> MachineScreenGraphics.CYAN;
            case "jammed" -> 0xFFFF6875;
            case "stopped" -> 0xFFFFB24B;
            default -> MachineScreenGraphics.TEXT_DIM;
        };
    }

    /**
     * Turns a numeric status from a log entry into the same status keys the network tab uses for
     * telemetry strings; any code not listed gives "empty".
     */
    private static Component projectorStatus(int status) {
        String name = switch (status) {
            case 1 -> "stopped";
            case 2 -> "jammed";
            case 4 -> "depleted";
            case 0 -> "active";
            default -> "empty";
        };
        return Component.translatable("gui.sporecannons.scanner.status." + name);
    }

    /**
     * Only tiers 1 to 6 have numerals; anything else, including 0, shows a dash.
     */
    private static String roman(int tier) {
        if (tier < 1 || tier > 6) return "—";
        return new String[]{"I", "II", "III", "IV", "V", "VI"}[tier - 1];
    }

    /**
     * Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
     */
    private static String clock(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60L, seconds % 60L);
    }

    /**
     * Whole minutes, truncated, once the reserve reaches 60 seconds; for example, 119 gives "1m".
     */
    private static String reserve(int seconds) {
        if (seconds <= 0) return "0s";
        if (seconds < 60) return seconds + "s";
        return (seconds / 60) + "m";
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * A non-static inner class, so it can draw with the enclosing screen's font.
     */
    private final class TerminalButton extends AbstractButton {

        private final Runnable action;

        private TerminalButton(int x, int y, int width, int height, Component message, Runnable action) {
            super(x, y, width, height, message);
            this.action = action;
        }

        @Override
        public void onPress() {
            action.run();
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            MachineScreenGraphics.panel(graphics, getX(), getY(), getWidth(), getHeight());
            // Disabled buttons are dimmed whatever the hover state; enabled ones brighten when
            // hovered or focused.
            int color = active ? (isHoveredOrFocused() ? MachineScreenGraphics.ICE : MachineScreenGraphics.CYAN) : MachineScreenGraphics.TEXT_DIM;
            // Centred horizontally on the message width, with the text at a fixed 5 px from the
            // top, matching the 14 to 18 px button heights used in init.
            graphics.drawString(font, getMessage(), getX() + (getWidth() - font.width(getMessage())) / 2,
                    getY() + 5, color, false);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }
}
