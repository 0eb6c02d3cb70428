/*
 * Runs work on TaskExecutor without waiting for it, for work that reports failures through a
 * FailureCallback. No result is passed back and errors only reach the log. The work runs on the
 * executor's thread, not the caller's.
 */
package im.getsocial.sdk.internal.callbacks.execution;

import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.internal.callbacks.TaskExecutor;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.logging.Logger;
import im.getsocial.sdk.internal.callbacks.logging.LoggerFactory;

import java.util.function.Consumer;

/**
 * Runs work on the TaskExecutor. The work gets a failure callback that logs the error, and an
 * exception it throws is logged too, so neither reaches the executor.
 */
public class SafeExecutor {
    private static final Logger logger = LoggerFactory.getLogger(SafeExecutor.class);
    private final TaskExecutor taskExecutor;

    @Inject
    public SafeExecutor(TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    public void execute(Consumer<FailureCallback> work) {
        taskExecutor.execute(() -> {
            try {
                // The callback is built fresh for each task and logs only the error's message.
                work.accept(error -> logger.error("Failed: " + error.getMessage()));
            } catch (Exception e) {
                // Catching here keeps the exception from ending the task on the executor's thread.
                logger.error(e);
            }
        });
    }
}
