// Stand-in for NeoForge's IPayloadContext: plain replacement, see README.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

/** What a payload handler knows: the player on the receiving side and the direction. */
public interface IPayloadContext {
    Player player();

    /** Stand-in: client and server share one thread, so the work runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
