package im.getsocial.sdk.communities;

/** One option of a poll: its text, how many voted for it, and whether the current user did. */
public final class PollOption {
    private final String optionId;
    private final String text;
    private final int voteCount;
    private final boolean votedByMe;

    public PollOption(String optionId, String text, int voteCount, boolean votedByMe) {
        this.optionId = optionId;
        this.text = text;
        this.voteCount = voteCount;
        this.votedByMe = votedByMe;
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
}
