/*
 * Wraps one User set at construction and carries no other data.
 */
package im.getsocial.sdk.communities;

/** A user suggested as a friend. */
public final class SuggestedFriend {
    private final User user;

    public SuggestedFriend(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
