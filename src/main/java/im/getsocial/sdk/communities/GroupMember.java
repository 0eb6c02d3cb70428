package im.getsocial.sdk.communities;

/** A member of a group and its membership. */
public final class GroupMember {
    private final User user;
    private final Membership membership;

    public GroupMember(User user, Membership membership) {
        this.user = user;
        this.membership = membership;
    }

    public User getUser() {
        return user;
    }

    public Membership getMembership() {
        return membership;
    }
}
