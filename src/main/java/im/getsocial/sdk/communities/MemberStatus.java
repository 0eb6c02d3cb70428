/*
 * Numbers map to the constants by declaration order, so reordering the constants changes what each
 * number means.
 */
package im.getsocial.sdk.communities;

/** Whether a membership is in force, or waits for an admin's approval or for the user to accept an invitation. */
public enum MemberStatus {
    APPROVAL_PENDING, INVITATION_PENDING, MEMBER;

    /** The status with this number (its position above). */
    public static MemberStatus findByValue(int value) {
        // A number outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
