/*
 * Starts, resets and records sessions for the SDK's current user. start turns credentials into a
 * SessionRequest for SdkInitializer.authenticate, and reset tears down the signed-in state.
 * startSession runs StartEventProcessor with the event dispatcher paused, then the notification
 * and user-change steps. The timestamp stored under
 * "application_did_become_active_event_timestamp" links the calls: startSession writes it, and the
 * next startSession or reset reads it to report the session that just ended.
 */
package im.getsocial.sdk.internal.usecase.main;

import im.getsocial.sdk.common.session.dau.DauTracker;
import im.getsocial.sdk.common.session.events.StartEvent;
import im.getsocial.sdk.core.user.model.SessionRequest;
import im.getsocial.sdk.core.user.model.UserCredentials;
import im.getsocial.sdk.core.user.store.UserStore;
import im.getsocial.sdk.internal.Task;
import im.getsocial.sdk.user.identity.CurrentUserChangeNotifier;
import im.getsocial.sdk.internal.ResultCallable;
import im.getsocial.sdk.internal.ValidationResult;
import im.getsocial.sdk.internal.analytics.dispatch.EventDispatcher;
import im.getsocial.sdk.internal.analytics.time.Clock;
import im.getsocial.sdk.internal.analytics.tracking.AnalyticsTracker;
import im.getsocial.sdk.internal.callbacks.SdkState;
import im.getsocial.sdk.internal.callbacks.base.UseCase;
import im.getsocial.sdk.internal.callbacks.injection.Dependency;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.storage.LocalStorage;
import im.getsocial.sdk.internal.scheduling.PeriodicTaskScheduler;
import im.getsocial.sdk.notifications.internal.processor.NotificationProcessor;

public final class SessionStartUseCase implements UseCase
{
    @Dependency
    DauTracker dauTracker;
    @Dependency
    LocalStorage storage;
    @Dependency
    SdkState sdkState;
    @Dependency
    EventDispatcher eventDispatcher;
    @Dependency
    Clock clock;
    @Dependency
    AnalyticsTracker tracker;
    @Dependency
    PeriodicTaskScheduler scheduler;
    @Dependency
    UserStore userStore;

        public SessionStartUseCase()
    {
        Injector.inject(this);
    }

    /** Starts a session for the user with these credentials, who becomes the current user. */
    public final Task start(UserCredentials credentials)
    {
        // Only the user id and password are copied from the credentials into the request.
        SessionRequest request = new SessionRequest();
        request.userId = credentials.userId;
        request.password = credentials.password;
        return new Task(new SdkInitializer().authenticate(request));
    }

        public final ValidationResult reset()
    {
        // Runs before the scheduler stops, so the ended session is among the events tracked so
        // far.
        trackLastActiveTime();

        // The periodic work, started when the SDK became initialized, stops with it: one last run sends
        // the events tracked so far.
        scheduler.stop();

                // The dispatcher is paused and not resumed here. It resumes in
                // runWithDispatcherPaused during a later startSession.
                eventDispatcher.pause();

        sdkState.setStatus(SdkState.Status.NOT_INITIALIZED);

                // Removes both stored credentials and then clears the private user held by
                // UserStore.
                storage.remove("user_id");
        storage.remove("user_password");
        userStore.setPrivateUser(null);

                dauTracker.reset();

                return ValidationResult.success();
    }

    private void trackLastActiveTime()
    {
        // Example: if the last startSession stored 1000 and the clock now reads 5000, the tracker
        // receives the session (1000, 5000).
        long activeTimestamp = this.storage.getLong("application_did_become_active_event_timestamp");
        long now = clock.currentTime();
        tracker.trackSession(activeTimestamp, now);
    }

    // the dispatcher stays paused while the action runs
    private ValidationResult runWithDispatcherPaused(ResultCallable<ValidationResult> action) {
        eventDispatcher.pause();
        try {
            return action.call();
        } finally {
            // Because this is in finally, the dispatcher resumes even if the action throws.
            eventDispatcher.resume();
        }
    }

    public final ValidationResult startSession(StartEvent startEvent)
    {
        trackLastActiveTime();

        return runWithDispatcherPaused(() -> new StartEventProcessor().process(startEvent).andThen(() -> {
            new NotificationProcessor().run();

            new CurrentUserChangeNotifier().notifyListeners();

            // track app did become active
            storage.putLong("application_did_become_active_event_timestamp", clock.currentTime());
            tracker.trackEvent("app_session_start", null);
        }));
    }
}
