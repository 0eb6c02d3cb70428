package im.getsocial.sdk.communities;

/** Gives internal code access to the internal fields of a PrivateUser. */
public final class UserFields {
    private UserFields() {
    }

    public static void setFriendlistHash(PrivateUser user, String friendlistHash) {
        user.friendlistHash = friendlistHash;
    }

    /** Sets the password that the server issued for the user. */
    public static void attribution(PrivateUser user, String password) {
        user.password = password;
    }
}
