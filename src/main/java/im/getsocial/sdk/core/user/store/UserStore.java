/*
 * Keeps the current user in a volatile field that is read without locking, and a map from identity
 * to credentials that is guarded by the object's lock. completeLogin stores the new user before
 * telling the listeners, so a listener that calls getCurrentUser already gets the new user.
 */
package im.getsocial.sdk.core.user.store;

import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.communities.PrivateUser;
import im.getsocial.sdk.core.user.model.UserCredentials;
import im.getsocial.sdk.user.identity.CurrentUserChangeNotifier;

import java.util.HashMap;
import java.util.Map;

/** The current user, and the credentials found for identities that other users hold. */
public class UserStore {
    /**
     * Keyed by provider id and provider user id joined by a slash; provider id "email" with user
     * id "42" gives the key "email/42".
     */
    private final Map<String, UserCredentials> credentials = new HashMap<>();
    private volatile PrivateUser privateUser;

    public void setPrivateUser(PrivateUser privateUser) {
        this.privateUser = privateUser;
    }

    /** Null before the SDK is initialized. */
    public CurrentUser getCurrentUser() {
        // Read once into a local, so the null check and the wrapping see the same user even if
        // another thread sets a new one in between.
        PrivateUser user = privateUser;
        // Every call builds a new CurrentUser around the stored user.
        return user == null ? null : new CurrentUser(user);
    }

    /** Null when none were saved for the identity. */
    public synchronized UserCredentials getCredentials(Identity identity) {
        return credentials.get(key(identity));
    }

    public synchronized void saveCredentials(Identity identity, UserCredentials userCredentials) {
        credentials.put(key(identity), userCredentials);
    }

    /** Makes the user that a session was started for the current one, and tells the listeners. */
    public void completeLogin(PrivateUser user) {
        setPrivateUser(user);
        new CurrentUserChangeNotifier().notifyListeners();
    }

    private static String key(Identity identity) {
        return identity.getProviderId() + '/' + identity.getProviderUserId();
    }
}
