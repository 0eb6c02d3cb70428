/*
 * Wraps the member's User, the only data held about a member here.
 */
package im.getsocial.sdk.communities;

/** A member of a group. */
public final class GroupMember {
    private final User user;

    public GroupMember(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
