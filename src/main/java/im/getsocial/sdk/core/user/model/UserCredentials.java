/*
 * Captures a user's id and password once, at construction, into final fields; a ConflictUser goes
 * through its private user.
 */
package im.getsocial.sdk.core.user.model;

import im.getsocial.sdk.communities.ConflictUser;
import im.getsocial.sdk.communities.PrivateUser;
import im.getsocial.sdk.communities.UserFields;

/** What a session for a user is started with: the user's id and password. */
public final class UserCredentials {
    public final String userId;
    public final String password;

    public UserCredentials(PrivateUser user) {
        this.userId = user.getId();
        this.password = UserFields.getPassword(user);
    }

    public UserCredentials(ConflictUser user) {
        // Both constructors end in the PrivateUser one, so the id and the password always come
        // from the same private user.
        this(UserFields.getPrivateUser(user));
    }
}
