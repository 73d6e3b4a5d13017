// Stand-in for NeoForge's PacketDistributor: plain replacement, see README. Client and server share
// this process: a payload sent to a server player is encoded and decoded with its codec, kept in that
// player's sent list, and handed to the client handler when the client plays as that player; a
// payload sent to the server reaches the server handler with the client's server player.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private static final Map<UUID, List<CustomPacketPayload>> SENT = new ConcurrentHashMap<>();

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player client = Minecraft.getInstance().player;
        if (client == null) throw new IllegalStateException("Cannot send " + payload.type().id() + " to the server: no client player");
        ServerPlayer sender = StandInLauncher.boot().getPlayerList().getPlayer(client.getUUID());
        if (sender == null) throw new IllegalStateException("The client player is not on the server");
        for (CustomPacketPayload each : all(payload, payloads)) {
            CustomPacketPayload received = NetworkRegistry.transmit(PacketFlow.SERVERBOUND, each, sender.registryAccess());
            NetworkRegistry.handle(PacketFlow.SERVERBOUND, received, sender);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (CustomPacketPayload each : all(payload, payloads)) {
            CustomPacketPayload received = NetworkRegistry.transmit(PacketFlow.CLIENTBOUND, each, player.registryAccess());
            sent(player).add(received);
            Player client = Minecraft.getInstance().player;
            if (client != null && client.getUUID().equals(player.getUUID())) {
                NetworkRegistry.handle(PacketFlow.CLIENTBOUND, received, client);
            }
        }
    }

    /** Stand-in: every payload that reached this player's client, decoded, oldest first (tests may clear it). */
    public static List<CustomPacketPayload> sent(ServerPlayer player) {
        return SENT.computeIfAbsent(player.getUUID(), ignored -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static List<CustomPacketPayload> all(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        List<CustomPacketPayload> all = new ArrayList<>();
        all.add(payload);
        all.addAll(List.of(payloads));
        return all;
    }
}
