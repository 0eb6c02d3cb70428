/*
 * findByValue goes by position: OWNER is 0, ADMIN is 1 and MEMBER is 2, and any other number
 * throws.
 */
package im.getsocial.sdk.communities;

/** A member's role in a group. */
public enum Role {
    OWNER, ADMIN, MEMBER;

    /** The role with this number (its position above). */
    public static Role findByValue(int value) {
        return values()[value];
    }
}
