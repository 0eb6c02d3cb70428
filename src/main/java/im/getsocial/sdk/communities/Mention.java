/*
 * An immutable holder of one user id, set in the constructor and not checked.
 */
package im.getsocial.sdk.communities;

/** A user mentioned in an activity's text. */
public final class Mention {
    private final String userId;

    public Mention(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
