/*
 * Buffers analytics events in memory and sends them on flush, through the injected client,
 * together with the device info. pause and resume gate only flush, so add keeps buffering while
 * paused. Every method holds the object's lock, so the network call in flush also blocks add until
 * it returns.
 */
package im.getsocial.sdk.internal.analytics.dispatch;

import im.getsocial.sdk.internal.analytics.model.AnalyticsEvent;
import im.getsocial.sdk.internal.callbacks.DeviceInfo;
import im.getsocial.sdk.internal.callbacks.HadesClient;
import im.getsocial.sdk.internal.callbacks.injection.Injector;

import java.util.ArrayList;
import java.util.List;

/** Sends the waiting analytics events, except while paused; events that fail to go wait for the next flush. */
public class EventDispatcher {
    private final List<AnalyticsEvent> events = new ArrayList<>();
    private boolean paused;

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
    }

    public synchronized void add(AnalyticsEvent event) {
        events.add(event);
    }

    public synchronized void flush() {
        if (paused || events.isEmpty()) {
            return;
        }
        // A copy is sent so the list handed to the client stays fixed; under the lock, no add can
        // land between copying and removing.
        List<AnalyticsEvent> sent = new ArrayList<>(events);
        if (Injector.get(HadesClient.class).trackAnalyticsEvents(Injector.get(DeviceInfo.class), sent).isSuccess()) {
            // On success only the sent events are removed, matched by equals, which AnalyticsEvent
            // leaves as identity; on failure all of them stay for the next flush.
            events.removeAll(sent);
        }
    }
}
