/*
 * Starts the SDK and reports the signed-in user through static calls. Both init overloads first
 * call bind, which stores the application context in the Injector and creates the foreground
 * listener, and then hand off to a new MainUseCase. reset, whenInitialized and the user queries go
 * to fresh use cases or to objects from the Injector. init is the only path here that calls bind,
 * so it is what puts the Context into the Injector.
 */
package im.getsocial.sdk;

import android.content.Context;

import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.communities.OnCurrentUserChangedListener;
import im.getsocial.sdk.core.user.store.UserStore;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.core.listeners.ListenerRegistry;
import im.getsocial.sdk.internal.usecase.main.AppForegroundListener;
import im.getsocial.sdk.internal.usecase.main.MainUseCase;
import im.getsocial.sdk.internal.usecase.main.SessionStartUseCase;

/** The SDK's start: initialization, and the user it is signed in as. */
public final class GetSocial {
    private GetSocial() {
    }

    /** Signs in as the user of the last run on this device, or else as a new user; whenInitialized hears when that is done. */
    public static void init(Context context) {
        bind(context);
        // No callbacks are passed on this path, so completion is seen only through
        // whenInitialized.
        new MainUseCase().init(null);
    }

    /** Signs in as the user holding the identity (a new user the first time); fails with 205 when the SDK is initialized. */
    public static void init(Context context, Identity identity, CompletionCallback callback, FailureCallback failureCallback) {
        bind(context);
        new MainUseCase().initWithIdentity(identity, callback, failureCallback);
    }

    /** Signs out: the SDK is no longer initialized, and the next init signs in as a new user. */
    public static void reset() {
        new SessionStartUseCase().reset();
    }

    /** Runs the listener once the SDK is initialized: at once when it is. */
    public static void whenInitialized(Runnable listener) {
        new MainUseCase().whenInitialized(listener);
    }

    /** The listener hears each change of the current user, and each session start, when the app comes to the foreground. */
    public static void addOnCurrentUserChangedListener(OnCurrentUserChangedListener listener) {
        Injector.get(ListenerRegistry.class).add(listener);
    }

    /** Null before the SDK is initialized. */
    public static CurrentUser getCurrentUser() {
        // Reads from the UserStore the Injector provides; nothing is fetched from the server here.
        return Injector.get(UserStore.class).getCurrentUser();
    }

    private static void bind(Context context) {
        // getApplicationContext is stored rather than the given context, so an Activity passed in
        // is not itself held by the Injector.
        Injector.bind(Context.class, context.getApplicationContext());
        // Made once, it hears the app come to the foreground from then on
        Injector.get(AppForegroundListener.class);
    }
}
