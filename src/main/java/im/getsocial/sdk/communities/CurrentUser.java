/*
 * A read-only view of a PrivateUser: both getters forward to it, so they reflect whatever it
 * holds.
 */
package im.getsocial.sdk.communities;

/** The user that the SDK is signed in as. */
public final class CurrentUser {
    private final PrivateUser user;

    public CurrentUser(PrivateUser user) {
        this.user = user;
    }

    public String getId() {
        return user.getId();
    }

    public String getDisplayName() {
        return user.getDisplayName();
    }
}
