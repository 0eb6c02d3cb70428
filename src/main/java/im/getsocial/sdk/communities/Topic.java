package im.getsocial.sdk.communities;

/** A topic: a feed that users follow, with its number of followers and its settings. */
public final class Topic {
    private final String id;
    private final int followersCount;
    private final boolean followedByMe;
    private final CommunitiesSettings settings;

    public Topic(String id, int followersCount, boolean followedByMe, CommunitiesSettings settings) {
        this.id = id;
        this.followersCount = followersCount;
        this.followedByMe = followedByMe;
        this.settings = settings;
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

    public CommunitiesSettings getSettings() {
        return settings;
    }
}
