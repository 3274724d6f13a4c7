// Stand-in for Forge's client setup event; queued work runs after the event, on the main thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class FMLClientSetupEvent {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        work.add(runnable);
        // Never completed here; the game's future completes once the work has run.
        return new CompletableFuture<>();
    }

    /** Called by the host on the main thread once every handler has seen the event. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
