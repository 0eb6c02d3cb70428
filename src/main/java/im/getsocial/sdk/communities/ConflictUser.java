/*
 * Exposes only the id of the wrapped PrivateUser; the field is package-visible, for other classes
 * here.
 */
package im.getsocial.sdk.communities;

/** The user that already holds an identity which the current user tried to add. */
public final class ConflictUser {
    final PrivateUser user;

    public ConflictUser(PrivateUser user) {
        this.user = user;
    }

    public String getId() {
        return user.getId();
    }
}
