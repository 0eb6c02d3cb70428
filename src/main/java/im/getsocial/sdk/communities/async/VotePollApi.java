/*
 * Sends a set of poll option ids as votes on an activity through setVotes, after validating the
 * activity id and the option set. The outcome goes to the completion or failure callback.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;
import im.getsocial.sdk.internal.validation.Validator;

import java.util.Set;

public class VotePollApi extends BaseUseCase {

    public final void votePoll(final String activityId, final Set<String> optionIds, final CompletionCallback completionCallback, final FailureCallback failureCallback) {
        validateAndExecute(() -> Validator.validate(
                Validator.isNotNullOrEmpty(() -> activityId, "ActivityId"),
                Validator.isNotNullOrEmpty(optionIds, "PollOptionIds")),
                () -> getApi().setVotes(activityId, optionIds), completionCallback, failureCallback);
    }

}
