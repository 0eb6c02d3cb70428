/*
 * Posts runnables to a Handler bound to the main looper; postDelayed waits at least the given
 * milliseconds, measured on the uptime clock.
 */
package im.getsocial.sdk.internal.imageloader.executor;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadExecutorImpl implements MainThreadExecutor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
