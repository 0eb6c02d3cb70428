/*
 * Implementations post work to run later on the main thread, either now or after a delay.
 */
package im.getsocial.sdk.internal.imageloader.executor;

/** Runs work on the main thread. */
public interface MainThreadExecutor {
    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);
}
