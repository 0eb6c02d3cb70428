/*
 * Keeps a count that onActivityStarted raises and onActivityStopped lowers, and only the step from
 * zero to one is treated as coming to the foreground. The constructor registers this listener
 * itself, so creating the object is enough to begin tracking. Starting the session depends on
 * SdkState, SafeExecutor and SessionStartUseCase through Injector at that moment.
 */
package im.getsocial.sdk.internal.usecase.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import im.getsocial.sdk.common.session.events.StartEvent;
import im.getsocial.sdk.internal.callbacks.AppOpenData;
import im.getsocial.sdk.internal.callbacks.SdkState;
import im.getsocial.sdk.internal.callbacks.execution.SafeExecutor;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.injection.Injector;

/**
 * Hears the activities of the app. When the first of them starts, the app comes to the foreground:
 * once the SDK is initialized, that starts a session, with the data of the activity's intent as
 * what the app was opened with.
 */
public final class AppForegroundListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Started minus stopped activities; zero means none is started. The field is not synchronized,
     * because lifecycle callbacks arrive on the main thread.
     */
    private int startedActivities;

    @Inject
    public AppForegroundListener(Context context) {
        ((Application) context).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so going from 1 to 2 starts nothing. The
        // count still rises when the SDK is not initialized, so a later initialization does not
        // start a session for an app that is already in the foreground.
        if (startedActivities++ == 0 && Injector.get(SdkState.class).isInitialized()) {
            AppOpenData appOpenData = new AppOpenData();
            // getDataString is null when the intent carries no data URI, and the session then
            // starts without a URL.
            appOpenData.url = activity.getIntent().getDataString();
            // The session start is handed to SafeExecutor instead of running inside the lifecycle
            // callback itself.
            Injector.get(SafeExecutor.class).execute(failure -> new SessionStartUseCase().startSession(new StartEvent(appOpenData)));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Once every started activity has stopped, the count is back at zero, so the next start
        // counts as a new foreground.
        startedActivities--;
    }

    /**
     * The remaining callbacks play no part in foreground tracking.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
