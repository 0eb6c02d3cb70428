/*
 * Adds one reaction to an activity. Checks that the activity id and reaction are non-empty are
 * handed to validateAndExecute together with the addReaction call and both callbacks.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;
import im.getsocial.sdk.internal.validation.Validator;

public class AddReactionApi extends BaseUseCase {

    public final void addReaction(final String activityId, final String reaction, final CompletionCallback completionCallback, final FailureCallback failureCallback) {
        validateAndExecute(() -> Validator.validate(
                Validator.isNotNullOrEmpty(() -> activityId, "ActivityId"),
                Validator.isNotNullOrEmpty(() -> reaction, "Reaction")),
                () -> getApi().addReaction(activityId, reaction),
                completionCallback,
                failureCallback);
    }

}
