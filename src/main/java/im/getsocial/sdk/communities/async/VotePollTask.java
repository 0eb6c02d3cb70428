/*
 * Records the selected option ids as votes on a poll activity asynchronously, after checking that
 * the activity id and the option set are present.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.internal.callbacks.tasks.BaseTask;
import im.getsocial.sdk.internal.validation.Validator;

import java.util.Set;

import static im.getsocial.sdk.internal.validation.Validator.isNotNullOrEmpty;

public class VotePollTask extends BaseTask
{
    public final void execute(final String activityId, final Set<String> selectedOptionList, CompletionCallback successCallback, FailureCallback failureCallback)
    {
        // The set goes to isNotNullOrEmpty directly, not through a supplier as the id does. An
        // empty set is reported as a validation failure, and a repeated option id appears only
        // once because it is a Set.
        runAsync(() -> Validator.validate(
                        isNotNullOrEmpty(() -> activityId, "ActivityId"),
                        isNotNullOrEmpty(selectedOptionList, "PollOptionIds")
                ),
                () -> repository().setVotes(activityId, selectedOptionList),
                successCallback, failureCallback);
    }
}
