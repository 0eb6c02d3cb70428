/*
 * Created only through ofUser, which fixes the user whose friends are asked for.
 */
package im.getsocial.sdk.communities;

/** A query for the friends of a user. */
public final class FriendsQuery {
    private final UserId userId;

    private FriendsQuery(UserId userId) {
        this.userId = userId;
    }

    public static FriendsQuery ofUser(UserId userId) {
        return new FriendsQuery(userId);
    }

    public UserId getUserId() {
        return userId;
    }
}
