package im.getsocial.sdk.communities;

/** A user suggested as a friend, with the number of friends the current user and that user share. */
public final class SuggestedFriend {
    private final User user;
    private final int mutualFriendsCount;

    public SuggestedFriend(User user, int mutualFriendsCount) {
        this.user = user;
        this.mutualFriendsCount = mutualFriendsCount;
    }

    public User getUser() {
        return user;
    }

    public int getMutualFriendsCount() {
        return mutualFriendsCount;
    }
}
