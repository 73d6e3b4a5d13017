// Stand-in for NeoForge's NetworkRegistry: plain replacement, see README. Keeps the registered play
// payloads per direction and delivers a payload by encoding it into a buffer and decoding it again.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<PacketFlow, Map<ResourceLocation, Registration<?>>> PAYLOADS = Map.of(
            PacketFlow.CLIENTBOUND, new ConcurrentHashMap<>(), PacketFlow.SERVERBOUND, new ConcurrentHashMap<>());

    /**
     * The version is stored but never compared anywhere here, while NeoForge checks that payload
     * versions match between client and server when they connect.
     */
    record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
    }

    static <T extends CustomPacketPayload> void register(PacketFlow flow, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
        if (PAYLOADS.get(flow).putIfAbsent(type.id(), new Registration<>(type, codec, handler, version)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered for " + flow);
        }
    }

    public static boolean isRegistered(PacketFlow flow, ResourceLocation id) {
        return PAYLOADS.get(flow).containsKey(id);
    }

    /**
     * Encodes the payload with its registered codec, decodes a copy from the bytes and returns it;
     * refuses a payload not registered for that direction.
     */
    public static CustomPacketPayload transmit(PacketFlow flow, CustomPacketPayload payload, RegistryAccess registries) {
        Registration<?> registration = PAYLOADS.get(flow).get(payload.type().id());
        if (registration == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered to be sent " + flow);
        }
        return roundTrip(registration, payload, registries);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T roundTrip(Registration<T> registration, CustomPacketPayload payload,
                                                               RegistryAccess registries) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
        registration.codec().encode(buffer, (T) payload);
        T decoded = registration.codec().decode(buffer);
        if (buffer.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        return decoded;
    }

    /** Runs the handler registered for that direction with a context for the receiving player. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void handle(PacketFlow flow, T payload, Player receiver) {
        Registration<T> registration = (Registration<T>) PAYLOADS.get(flow).get(payload.type().id());
        registration.handler().handle(payload, new Context(flow, receiver));
    }

    private record Context(PacketFlow flow, Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
