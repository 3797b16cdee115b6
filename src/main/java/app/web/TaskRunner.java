/*
 * Holds one shared single-thread executor; post queues each Runnable onto it, so posted tasks run
 * one at a time in submission order.
 */
package app.web;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// one background thread
public final class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
