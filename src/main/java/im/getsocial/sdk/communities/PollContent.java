/*
 * Options build up in insertion order in one list, and duplicates are kept. addPollOption returns
 * this for chaining. getPollOptions exposes that same list, which AttachmentsUploader walks.
 */
package im.getsocial.sdk.communities;

import java.util.ArrayList;
import java.util.List;

/** The poll of new activity content: its options, of which a user may vote for one. */
public final class PollContent {
    private final List<PollOptionContent> pollOptions = new ArrayList<>();

    public PollContent addPollOption(PollOptionContent option) {
        pollOptions.add(option);
        return this;
    }

    public List<PollOptionContent> getPollOptions() {
        return pollOptions;
    }
}
