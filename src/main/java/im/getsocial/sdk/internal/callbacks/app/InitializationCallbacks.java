/*
 * Queues Runnables until initialization and runs them afterwards, with SdkState deciding which
 * case applies. The list is guarded by this object's lock, but listeners always run outside that
 * lock.
 */
package im.getsocial.sdk.internal.callbacks.app;

import im.getsocial.sdk.internal.callbacks.SdkState;
import im.getsocial.sdk.internal.callbacks.injection.Inject;

import java.util.ArrayList;
import java.util.List;

/** What runs once the SDK is initialized: at once when it already is, else when initialization completes. */
public class InitializationCallbacks {
    private final List<Runnable> listeners = new ArrayList<>();
    private final SdkState sdkState;

    @Inject
    public InitializationCallbacks(SdkState sdkState) {
        this.sdkState = sdkState;
    }

    public void addListener(Runnable listener) {
        // Checking and adding under the lock keeps a listener from being added while
        // notifyInitialized copies the list.
        synchronized (this) {
            if (!sdkState.isInitialized()) {
                listeners.add(listener);
                return;
            }
        }
        // Runs on the caller's thread outside the lock, so a listener may call back into this
        // class without a deadlock.
        listener.run();
    }

    /** Runs the waiting listeners, each once. */
    public void notifyInitialized() {
        List<Runnable> waiting;
        synchronized (this) {
            // Copying and clearing under the lock, then running the copies outside it, lets
            // listeners add new listeners while the list is being drained.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : waiting) {
            listener.run();
        }
    }
}
