package im.getsocial.sdk.communities;

import java.util.List;

/** The poll of an activity, with the votes counted per option. */
public final class Poll {
    private final List<PollOption> options;
    private final boolean allowMultipleVotes;

    public Poll(List<PollOption> options, boolean allowMultipleVotes) {
        this.options = options;
        this.allowMultipleVotes = allowMultipleVotes;
    }

    public List<PollOption> getOptions() {
        return options;
    }

    public boolean isAllowMultipleVotes() {
        return allowMultipleVotes;
    }
}
