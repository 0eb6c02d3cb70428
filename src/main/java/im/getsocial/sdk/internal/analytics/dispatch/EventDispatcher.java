package im.getsocial.sdk.internal.analytics.dispatch;

/** Sends the waiting analytics events, except while paused. */
public class EventDispatcher {
    private boolean paused;

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
    }

    public synchronized void flush() {
        if (paused) {
            return;
        }
    }
}
