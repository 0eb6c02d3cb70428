/*
 * Static accessors that reach the package-private fields of PrivateUser and ConflictUser, so code
 * outside this package can read or set them. The private constructor prevents instances.
 */
package im.getsocial.sdk.communities;

/** Gives internal code access to the internal fields of a PrivateUser. */
public final class UserFields {
    private UserFields() {
    }

    public static void setFriendlistHash(PrivateUser user, String friendlistHash) {
        user.friendlistHash = friendlistHash;
    }

    /** The password that the server issued for the user. */
    public static String getPassword(PrivateUser user) {
        return user.password;
    }

    /** The user that holds the conflicting identity, as the server gave it. */
    public static PrivateUser getPrivateUser(ConflictUser user) {
        return user.user;
    }

    /** Sets the password that the server issued for the user. */
    public static void setPassword(PrivateUser user, String password) {
        // Overwrites any earlier password; getPassword returns null until this has been called.
        user.password = password;
    }
}
