/*
 * Re-opens a session by replaying the request stored in SessionManager through HadesClient and, on
 * success, starting the manager with the new session. Injector fills both fields in the
 * constructor, so each must be bound or creatable before this class is built.
 */
package im.getsocial.sdk.internal.auth.flow;

import im.getsocial.sdk.core.user.model.SessionRequest;
import im.getsocial.sdk.internal.callbacks.HadesClient;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.session.SessionManager;

/** Opens a new session for the current user when the server no longer knows the old one. */
public final class UserInitAuth {
    @Inject
    HadesClient hadesClient;
    @Inject
    SessionManager sessionManager;

    public UserInitAuth() {
        // This runs in the constructor, so building this class when a dependency can be neither
        // bound nor created throws IllegalStateException from Injector.
        Injector.inject(this);
    }

    /** Sends the request that opened the current session again; without one, or when it fails, the session stays as it is. */
    public void reauthenticate() {
        SessionRequest request = sessionManager.getRequest();
        if (request != null) {
            // The same request object is stored again with the new session, so a later
            // reauthentication replays it once more.
            hadesClient.authenticateSdk(request).peek(session -> sessionManager.start(request, session));
        }
    }
}
