/*
 * process records the daily use first, so the day is counted even when the app-open call fails. It
 * then reports the event's app-open data and keeps only whether that succeeded.
 */
package im.getsocial.sdk.internal.usecase.main;

import im.getsocial.sdk.common.session.dau.DauTracker;
import im.getsocial.sdk.common.session.events.StartEvent;
import im.getsocial.sdk.internal.Result;
import im.getsocial.sdk.internal.ValidationResult;
import im.getsocial.sdk.internal.callbacks.HadesClient;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.invites.ReferralData;

/** Counts the day's use and reports the app open to the server, which matches it to an invite. */
public final class StartEventProcessor {
    @Inject
    HadesClient hadesClient;
    @Inject
    DauTracker dauTracker;

    public StartEventProcessor() {
        Injector.inject(this);
    }

    public ValidationResult process(StartEvent startEvent) {
        dauTracker.track();
        // Sends development mode false and no attributions or device information; the ReferralData
        // that comes back is not used beyond its success or its error.
        Result<ReferralData> appOpen = hadesClient.processAppOpen(startEvent.appOpenData, false, null, null);
        return appOpen.isSuccess() ? ValidationResult.success() : ValidationResult.failure(appOpen.getError());
    }
}
