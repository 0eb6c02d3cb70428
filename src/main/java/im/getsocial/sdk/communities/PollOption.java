package im.getsocial.sdk.communities;

/** One option of a poll: its text and media, how many voted for it, and whether the current user did. */
public final class PollOption {
    private final String optionId;
    private final String text;
    private final int voteCount;
    private final boolean votedByMe;
    private final MediaAttachment attachment;

    public PollOption(String optionId, String text, int voteCount, boolean votedByMe, MediaAttachment attachment) {
        this.optionId = optionId;
        this.text = text;
        this.voteCount = voteCount;
        this.votedByMe = votedByMe;
        this.attachment = attachment;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getText() {
        return text;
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
