/*
 * An immutable pair of a Role and a MemberStatus, set in the constructor; neither is checked for
 * null.
 */
package im.getsocial.sdk.communities;

/** A user's place in a group: the role, and whether the membership is approved. */
public final class Membership {
    private final Role role;
    private final MemberStatus status;

    public Membership(Role role, MemberStatus status) {
        this.role = role;
        this.status = status;
    }

    public Role getRole() {
        return role;
    }

    public MemberStatus getStatus() {
        return status;
    }
}
