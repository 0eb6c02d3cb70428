package im.getsocial.sdk.communities;

import java.util.Map;

/** A group as the current user sees it; the membership is the current user's, or null when not a member. */
public final class Group {
    private final String id;
    private final String title;
    private final String description;
    private final String avatarUrl;
    private final Map<String, String> properties;
    private final boolean isPrivate;
    private final boolean isDiscoverable;
    private final int membersCount;
    private final int followersCount;
    private final Membership membership;
    private final CommunitiesSettings settings;

    public Group(String id, String title, String description, String avatarUrl, Map<String, String> properties,
                 boolean isPrivate, boolean isDiscoverable, int membersCount, int followersCount, Membership membership, CommunitiesSettings settings) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.avatarUrl = avatarUrl;
        this.properties = properties;
        this.isPrivate = isPrivate;
        this.isDiscoverable = isDiscoverable;
        this.membersCount = membersCount;
        this.followersCount = followersCount;
        this.membership = membership;
        this.settings = settings;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isDiscoverable() {
        return isDiscoverable;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public Membership getMembership() {
        return membership;
    }

    public CommunitiesSettings getSettings() {
        return settings;
    }
}
