// Stand-in for FML's ParallelDispatchEvent: plain replacement, see README.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.neoforged.fml.ModContainer;

/**
 * Work enqueued by listeners runs on the main thread after every listener has seen the event:
 * the stand-in launcher calls runEnqueuedWork once the event is posted.
 */
public abstract class ParallelDispatchEvent extends ModLifecycleEvent {
    private final List<Runnable> enqueued = new ArrayList<>();

    protected ParallelDispatchEvent(ModContainer container) {
        super(container);
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return enqueueWork(() -> {
            work.run();
            return null;
        });
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
        CompletableFuture<T> future = new CompletableFuture<>();
        enqueued.add(() -> {
            try {
                future.complete(work.get());
            } catch (RuntimeException e) {
                future.completeExceptionally(e);
                throw e;
            }
        });
        return future;
    }

    /** Stand-in: runs the enqueued work in the order it was enqueued, once. */
    public void runEnqueuedWork() {
        List<Runnable> work = new ArrayList<>(enqueued);
        enqueued.clear();
        work.forEach(Runnable::run);
    }
}
