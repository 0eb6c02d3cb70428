package im.getsocial.sdk.communities;

/** A topic: a feed that users follow, with its number of followers. */
public final class Topic {
    private final String id;
    private final int followersCount;
    private final boolean followedByMe;

    public Topic(String id, int followersCount, boolean followedByMe) {
        this.id = id;
        this.followersCount = followersCount;
        this.followedByMe = followedByMe;
    }

    public String getId() {
        return id;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public boolean isFollowedByMe() {
        return followedByMe;
    }
}
