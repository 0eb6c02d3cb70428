/*
 * Posts caller callbacks to the main looper's queue, so they run later on the main thread, never
 * inline, in the order posted.
 */
package im.getsocial.sdk.internal.core;

import android.os.Handler;
import android.os.Looper;

/** Runs the callbacks to the SDK's caller on the main thread. */
public class CallbackDispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void dispatch(Runnable callback) {
        handler.post(callback);
    }
}
