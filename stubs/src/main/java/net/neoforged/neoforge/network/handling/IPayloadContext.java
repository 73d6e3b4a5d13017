// Stand-in for NeoForge's IPayloadContext: plain replacement, see README.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/** What a payload handler knows: the player on the receiving side and the direction. */
public interface IPayloadContext {
    Player player();

    PacketFlow flow();

    /** Stand-in: client and server share one thread, so the work runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);

    <T> CompletableFuture<T> enqueueWork(Supplier<T> task);

    /** Sends a payload back the way this one came. */
    void reply(CustomPacketPayload payload);
}
