/*
 * Stores the last day, as a count of whole days from the clock's time, on which the user was
 * tracked as active, and sends the analytics event only when that day changes. track and reset
 * share this one stored value.
 */
package im.getsocial.sdk.common.session.dau;

import im.getsocial.sdk.internal.analytics.time.Clock;
import im.getsocial.sdk.internal.analytics.tracking.AnalyticsTracker;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.storage.LocalStorage;

import java.util.concurrent.TimeUnit;

/** Counts the user as active once a day: the first session start of a day tracks "app_dau". */
public class DauTracker {
    private static final String LAST_ACTIVE_DAY = "dau_last_active_day";
    private final LocalStorage storage;
    private final Clock clock;
    private final AnalyticsTracker tracker;

    @Inject
    public DauTracker(LocalStorage storage, Clock clock, AnalyticsTracker tracker) {
        this.storage = storage;
        this.clock = clock;
        this.tracker = tracker;
    }

    public void track() {
        // toDays truncates. For example, 90,000,000 ms gives day 1, and every time in the same
        // 86,400,000 ms block gives the same day, so a second start within it sends nothing.
        long today = TimeUnit.MILLISECONDS.toDays(clock.currentTime());
        if (storage.getLong(LAST_ACTIVE_DAY) != today) {
            storage.putLong(LAST_ACTIVE_DAY, today);
            tracker.trackEvent("app_dau", null);
        }
    }

    /** Forgets the day, so that the next user is counted on their first start. */
    public void reset() {
        storage.remove(LAST_ACTIVE_DAY);
    }
}
