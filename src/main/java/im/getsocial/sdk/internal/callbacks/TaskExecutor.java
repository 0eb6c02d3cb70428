/*
 * Wraps a single-thread executor made for each instance, so tasks given to the same instance never
 * run at the same time.
 */
package im.getsocial.sdk.internal.callbacks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's work off the caller's thread, one task at a time in the order given. */
public class TaskExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
