package im.getsocial.sdk.communities;

/** A member's role in a group. */
public enum Role {
    OWNER, ADMIN, MEMBER
}
