/*
 * Holds the option list by reference, so later changes to the passed list show through getOptions.
 */
package im.getsocial.sdk.communities;

import java.util.List;

/** The poll of an activity, with the votes counted per option. */
public final class Poll {
    private final List<PollOption> options;

    public Poll(List<PollOption> options) {
        this.options = options;
    }

    public List<PollOption> getOptions() {
        return options;
    }
}
