// Stand-in for Ritchie's Projectile Lib's RPLNetwork: plain replacement, see README.
package rbasamoyai.ritchiesprojectilelib.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * Sends the library's packets. The stand-in has no connection: each packet sent to a player is
 * kept in that player's list, in order, where sent(...) reads it back.
 */
public final class RPLNetwork {
    private static final Map<UUID, List<Object>> SENT = new ConcurrentHashMap<>();

    public static void sendToClientPlayer(Object packet, ServerPlayer player) {
        SENT.computeIfAbsent(player.getUUID(), id -> new ArrayList<>()).add(packet);
    }

    /**
     * The packets of the given kind sent to the player so far.
     */
    public static <T> List<T> sent(ServerPlayer player, Class<T> type) {
        List<T> packets = new ArrayList<>();
        for (Object packet : SENT.getOrDefault(player.getUUID(), List.of())) {
            if (type.isInstance(packet)) {
                packets.add(type.cast(packet));
            }
        }
        return packets;
    }
}
