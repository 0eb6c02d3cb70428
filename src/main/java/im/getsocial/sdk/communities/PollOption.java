/*
 * An immutable poll option as read back, set once through the constructor.
 */
package im.getsocial.sdk.communities;

/** One option of a poll: its media, how many voted for it, and whether the current user did. */
public final class PollOption {
    /**
     * Stored as given; the constructor does not check for a negative count.
     */
    private final int voteCount;
    private final boolean votedByMe;
    private final MediaAttachment attachment;

    /**
     * No argument is checked; a null attachment stays null.
     */
    public PollOption(int voteCount, boolean votedByMe, MediaAttachment attachment) {
        this.voteCount = voteCount;
        this.votedByMe = votedByMe;
        this.attachment = attachment;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public boolean isVotedByMe() {
        return votedByMe;
    }

    /** The option's image or video, or null. */
    public MediaAttachment getAttachment() {
        return attachment;
    }
}
