/*
 * Flushes the injected EventDispatcher on every run; the periodic flag does not change what a run
 * does.
 */
package im.getsocial.sdk.internal.scheduling.jobs;

import im.getsocial.sdk.internal.analytics.dispatch.EventDispatcher;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.injection.Injector;

/** The SDK's periodic work: sends the analytics events that are waiting. */
public final class ScheduledJob {
    @Inject
    EventDispatcher eventDispatcher;

    public ScheduledJob() {
        // The Injector fills eventDispatcher here, so it must be set up before a job is built.
        Injector.inject(this);
    }

    /** periodic is true for a scheduled run and false for the last run when the scheduler stops. */
    public void execute(boolean periodic) {
        eventDispatcher.flush();
    }
}
