/*
 * Adds a set of reactions to an activity in one API call. The activity id is checked through a
 * supplier and the set is passed directly to Validator.isNotNullOrEmpty, both ahead of
 * getApi().addReactions.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;
import im.getsocial.sdk.internal.validation.Validator;

import java.util.Set;

public class AddReactionsApi extends BaseUseCase {

    public final void addReactions(final String activityId, final Set<String> reactions, final CompletionCallback completionCallback, final FailureCallback failureCallback) {
        validateAndExecute(() -> Validator.validate(
                Validator.isNotNullOrEmpty(() -> activityId, "ActivityId"),
                Validator.isNotNullOrEmpty(reactions, "Reaction")),
                () -> getApi().addReactions(activityId, reactions),
                completionCallback,
                failureCallback);
    }

}
