/*
 * Keeps a server-wide, saved event log for each player: entries newest first up to MAX_ENTRIES, an
 * unread flag, a sound mute flag and a projector-event opt-out. record stores an entry unless the
 * player ignores projector events or it repeats the newest entry, raises the unread alert for
 * non-scan events, and plays a warning sound for explosive events. markRead clears the flag and
 * tells the client, and login sends the current flag. save writes one tag per player known to any
 * of the four collections, and load rebuilds them.
 */
package com.galvadex.sporecannons.field;

import com.galvadex.sporecannons.network.ScannerAlertPayload;
import com.galvadex.sporecannons.registry.SporeCannonsSounds;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class WhiteoutEventLog extends SavedData {
    public static final int MAX_ENTRIES = 48;
    private static final String DATA_NAME = "sporecannons_whiteout_event_log";
    private static final Factory<WhiteoutEventLog> FACTORY = new Factory<>(WhiteoutEventLog::new, WhiteoutEventLog::load);
    /**
     * Each deque holds a player's entries newest first, since record adds at the front and trims
     * from the back.
     */
    private final Map<UUID, ArrayDeque<WhiteoutLogEntry>> entries = new LinkedHashMap<>();
    private final Set<UUID> unread = new LinkedHashSet<>();
    private final Set<UUID> soundMuted = new LinkedHashSet<>();
    private final Set<UUID> projectorEventsIgnored = new LinkedHashSet<>();

    private WhiteoutEventLog() {
    }

    public static void record(ServerPlayer player, WhiteoutEventType type, ServerLevel level, BlockPos position, int valueA, int valueB, int valueC, int valueD) {
        WhiteoutEventLog data = data(player.server);
        // This check comes first, so an ignored projector event is neither stored nor marks the
        // log unread.
        if (isProjectorEvent(type) && data.projectorEventsIgnored.contains(player.getUUID())) return;
        ArrayDeque<WhiteoutLogEntry> playerEntries = data.entries.computeIfAbsent(player.getUUID(), ignored -> new ArrayDeque<>());
        WhiteoutLogEntry next = new WhiteoutLogEntry(type, level.getGameTime(), level.dimension().location().toString(),
            position.immutable(), valueA, valueB, valueC, valueD);
        WhiteoutLogEntry newest = playerEntries.peekFirst();
        // An entry matching the newest one within 60 ticks is dropped; the same event at ticks
        // 1000 and 1050 is kept once, but a repeat at 1061 is stored.
        if (newest != null && duplicate(newest, next)) return;
        playerEntries.addFirst(next);
        while (playerEntries.size() > MAX_ENTRIES) playerEntries.removeLast();
        // add returns true only when the player was not already unread, so the alert packet is
        // sent once until markRead clears the flag.
        if (type != WhiteoutEventType.SCAN_COMPLETE && type != WhiteoutEventType.DEEP_SCAN_COMPLETE && data.unread.add(player.getUUID())) {
            PacketDistributor.sendToPlayer(player, new ScannerAlertPayload(true));
        }
        if (isExplosiveWarning(type) && !data.soundMuted.contains(player.getUUID())) {
            player.playNotifySound(SporeCannonsSounds.SCANNER_REMOTE_WARNING.get(), SoundSource.PLAYERS, 0.72F, 1F);
        }
        data.setDirty();
    }

    public static boolean hasUnread(ServerPlayer player) { return data(player.server).unread.contains(player.getUUID()); }

    public static void markRead(ServerPlayer player) {
        WhiteoutEventLog data = data(player.server);
        // Saved data is marked dirty only when the flag changed, but the clear packet is always
        // sent so the client matches.
        if (data.unread.remove(player.getUUID())) data.setDirty();
        PacketDistributor.sendToPlayer(player, new ScannerAlertPayload(false));
    }

    public static boolean soundEnabled(ServerPlayer player) { return !data(player.server).soundMuted.contains(player.getUUID()); }
    public static boolean projectorEventsEnabled(ServerPlayer player) { return !data(player.server).projectorEventsIgnored.contains(player.getUUID()); }

    public static void toggleSound(ServerPlayer player) {
        WhiteoutEventLog data = data(player.server); toggle(data.soundMuted, player.getUUID()); data.setDirty();
    }

    public static void toggleProjectorEvents(ServerPlayer player) {
        WhiteoutEventLog data = data(player.server); toggle(data.projectorEventsIgnored, player.getUUID()); data.setDirty();
    }

    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Resends the unread state at login so the client alert matches the saved flag.
            PacketDistributor.sendToPlayer(player, new ScannerAlertPayload(hasUnread(player)));
        }
    }

    public static List<WhiteoutLogEntry> entries(ServerPlayer player) {
        ArrayDeque<WhiteoutLogEntry> stored = data(player.server).entries.get(player.getUUID());
        if (stored == null) return List.of();
        List<WhiteoutLogEntry> filtered = new ArrayList<>(stored.size());
        for (WhiteoutLogEntry entry : stored) {
            // Projector status entries are listed only when valueA is 4; consecutive duplicates are collapsed.
            if (entry.type() == WhiteoutEventType.PROJECTOR_STATUS
                && entry.valueA() != 4) continue;
            // Compares with the last kept entry, so a run of matching neighbours shrinks to one
            // even across a skipped status entry.
            if (!filtered.isEmpty() && duplicate(filtered.get(filtered.size() - 1), entry)) continue;
            filtered.add(entry);
        }
        return List.copyOf(filtered);
    }

    private static boolean duplicate(WhiteoutLogEntry first, WhiteoutLogEntry second) {
        // Dimension is not compared, and the time gap is absolute, so argument order does not
        // matter.
        return first.type() == second.type() && first.position().equals(second.position())
            && first.valueA() == second.valueA() && first.valueB() == second.valueB()
            && first.valueC() == second.valueC() && first.valueD() == second.valueD()
            && Math.abs(first.gameTime() - second.gameTime()) <= 60L;
    }

    private static boolean isProjectorEvent(WhiteoutEventType type) {
        return type == WhiteoutEventType.PROJECTOR_STATUS || type == WhiteoutEventType.PROJECTOR_COOLANT_LOW;
    }

    private static boolean isExplosiveWarning(WhiteoutEventType type) {
        return type == WhiteoutEventType.CDU_ACTIVATION || type == WhiteoutEventType.WHITE_WATCH_TRIGGERED;
    }

    private static void toggle(Set<UUID> set, UUID player) {
        if (!set.remove(player)) set.add(player);
    }

    private static WhiteoutEventLog data(MinecraftServer server) {
        // Stored on the overworld so one log serves every dimension.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    private static WhiteoutEventLog load(CompoundTag root, HolderLookup.Provider registries) {
        WhiteoutEventLog data = new WhiteoutEventLog();
        ListTag players = root.getList("Players", Tag.TAG_COMPOUND);
        for (int i = 0; i < players.size(); i++) {
            CompoundTag playerTag = players.getCompound(i);
            // A player tag without a UUID is skipped with all its data.
            if (!playerTag.hasUUID("Player")) continue;
            ArrayDeque<WhiteoutLogEntry> queue = new ArrayDeque<>();
            ListTag eventTags = playerTag.getList("Events", Tag.TAG_COMPOUND);
            // Events are read in saved order, newest first, and capped at MAX_ENTRIES; entries
            // whose load returns null are dropped.
            for (int j = 0; j < eventTags.size() && queue.size() < MAX_ENTRIES; j++) {
                WhiteoutLogEntry entry = WhiteoutLogEntry.load(eventTags.getCompound(j));
                if (entry != null) queue.addLast(entry);
            }
            // Players with no readable events get no deque, but their flags below are still
            // restored.
            if (!queue.isEmpty()) data.entries.put(playerTag.getUUID("Player"), queue);
            if (playerTag.getBoolean("Unread")) data.unread.add(playerTag.getUUID("Player"));
            if (playerTag.getBoolean("SoundMuted")) data.soundMuted.add(playerTag.getUUID("Player"));
            if (playerTag.getBoolean("ProjectorEventsIgnored")) data.projectorEventsIgnored.add(playerTag.getUUID("Player"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag root, HolderLookup.Provider registries) {
        ListTag players = new ListTag();
        // The union of all four collections makes sure a player with only a flag set, such as a
        // muted sound, is still saved.
        Set<UUID> playersToSave = new LinkedHashSet<>(entries.keySet());
        playersToSave.addAll(unread);
        playersToSave.addAll(soundMuted);
        playersToSave.addAll(projectorEventsIgnored);
        for (UUID player : playersToSave) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.putUUID("Player", player);
            ListTag eventTags = new ListTag();
            // Players with no entries get an empty Events list.
            for (WhiteoutLogEntry entry : entries.getOrDefault(player, new ArrayDeque<>())) eventTags.add(entry.save());
            playerTag.put("Events", eventTags);
            playerTag.putBoolean("Unread", unread.contains(player));
            playerTag.putBoolean("SoundMuted", soundMuted.contains(player));
            playerTag.putBoolean("ProjectorEventsIgnored", projectorEventsIgnored.contains(player));
            players.add(playerTag);
        }
        root.put("Players", players);
        return root;
    }
}
