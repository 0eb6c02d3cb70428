package im.getsocial.sdk;

import android.content.Context;

import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.core.user.store.UserStore;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.usecase.main.MainUseCase;

/** The SDK's start: initialization, and the user it is signed in as. */
public final class GetSocial {
    private GetSocial() {
    }

    /** Signs in as the user of the last run on this device, or else as a new user; whenInitialized hears when that is done. */
    public static void init(Context context) {
        Injector.bind(Context.class, context.getApplicationContext());
        new MainUseCase().init(null);
    }

    /** Runs the listener once the SDK is initialized: at once when it is. */
    public static void whenInitialized(Runnable listener) {
        new MainUseCase().whenInitialized(listener);
    }

    /** Null before the SDK is initialized. */
    public static CurrentUser getCurrentUser() {
        return Injector.get(UserStore.class).getCurrentUser();
    }
}
