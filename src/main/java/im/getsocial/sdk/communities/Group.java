/*
 * An immutable view of a group: the id, the member count, the current user's membership and the
 * settings are set once in the constructor and returned as stored.
 */
package im.getsocial.sdk.communities;

/** A group as the current user sees it; the membership is the current user's, or null when not a member. */
public final class Group {
    private final String id;
    private final int membersCount;
    private final Membership membership;
    private final CommunitiesSettings settings;

    public Group(String id, int membersCount, Membership membership, CommunitiesSettings settings) {
        this.id = id;
        this.membersCount = membersCount;
        this.membership = membership;
        this.settings = settings;
    }

    public String getId() {
        return id;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public Membership getMembership() {
        return membership;
    }

    /**
     * Check getSettings().getAllowedActions() before offering post, comment or react on the
     * group's feed.
     */
    public CommunitiesSettings getSettings() {
        return settings;
    }
}
