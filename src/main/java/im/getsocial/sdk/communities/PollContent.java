package im.getsocial.sdk.communities;

import java.util.ArrayList;
import java.util.List;

/** The poll of new activity content: its options, and whether a user may vote for more than one. */
public final class PollContent {
    private final List<PollOptionContent> pollOptions = new ArrayList<>();
    private boolean allowMultipleVotes;

    public PollContent addPollOption(PollOptionContent option) {
        pollOptions.add(option);
        return this;
    }

    public PollContent withAllowMultipleVotes(boolean allowMultipleVotes) {
        this.allowMultipleVotes = allowMultipleVotes;
        return this;
    }

    public List<PollOptionContent> getPollOptions() {
        return pollOptions;
    }

    public boolean isAllowMultipleVotes() {
        return allowMultipleVotes;
    }
}
