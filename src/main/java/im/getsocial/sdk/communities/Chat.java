/*
 * Keeps only the other member; the current user is implied and not stored.
 */
package im.getsocial.sdk.communities;

/** A chat between the current user and one other user. */
public final class Chat {
    private final User otherMember;

    public Chat(User otherMember) {
        this.otherMember = otherMember;
    }

    public User getOtherMember() {
        return otherMember;
    }
}
