/*
 * Builds AnalyticsEvent objects stamped with the Clock's current time and adds them to the
 * EventDispatcher's buffer; nothing is sent from here. A finished session becomes an
 * app_session_end event whose duration property is end minus start, as a decimal string.
 */
package im.getsocial.sdk.internal.analytics.tracking;

import im.getsocial.sdk.internal.analytics.dispatch.EventDispatcher;
import im.getsocial.sdk.internal.analytics.model.AnalyticsEvent;
import im.getsocial.sdk.internal.analytics.time.Clock;
import im.getsocial.sdk.internal.callbacks.injection.Inject;

import java.util.Collections;
import java.util.Map;

/** Records analytics events; the EventDispatcher sends them. */
public class AnalyticsTracker {
    private final EventDispatcher eventDispatcher;
    private final Clock clock;

    @Inject
    public AnalyticsTracker(EventDispatcher eventDispatcher, Clock clock) {
        this.eventDispatcher = eventDispatcher;
        this.clock = clock;
    }

    /** Records the session that ran from start to end; nothing when no session has started (start is 0). */
    public void trackSession(long start, long end) {
        // Start 1000 and end 4500 give duration "3500"; a start of 0 or below records nothing.
        if (start > 0) {
            trackEvent("app_session_end", Collections.singletonMap("duration", String.valueOf(end - start)));
        }
    }

    public void trackEvent(String name, Map<String, String> properties) {
        // The timestamp is taken when the event is recorded, not when the dispatcher sends it.
        eventDispatcher.add(new AnalyticsEvent(name, properties, clock.currentTime()));
    }
}
