/*
 * Tells every registered OnCurrentUserChangedListener about the current user. It reads the user
 * from the UserStore and hands one task to the CallbackDispatcher, which calls all the listeners.
 * The dispatcher, store and registry are injected in the constructor, so notifyListeners can be
 * called once it has run.
 */
package im.getsocial.sdk.user.identity;

import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.communities.OnCurrentUserChangedListener;
import im.getsocial.sdk.core.user.store.UserStore;
import im.getsocial.sdk.internal.core.CallbackDispatcher;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.core.listeners.ListenerRegistry;
import im.getsocial.sdk.internal.core.usecase.UseCaseContract;

import java.util.Collection;

public final class CurrentUserChangeNotifier implements UseCaseContract {

    @Inject
    CallbackDispatcher dispatcher;
    @Inject
    UserStore userProvider;
    @Inject
    ListenerRegistry listenerRegistry;

    public CurrentUserChangeNotifier() {
        Injector.inject(this);
    }

    public final void notifyListeners() {
        Collection<OnCurrentUserChangedListener> listeners = listenerRegistry.getListeners();
        // With no listeners, the method neither reads the store nor dispatches anything.
        if (!listeners.isEmpty()) {
            // The user is read here on the calling thread, so every listener gets the value taken
            // at call time.
            CurrentUser currentUser = this.userProvider.getCurrentUser();
            dispatcher.dispatch(() -> {
                for (OnCurrentUserChangedListener listener : listeners) {
                    listener.onUserChanged(currentUser);
                }
            });
        }
    }
}
