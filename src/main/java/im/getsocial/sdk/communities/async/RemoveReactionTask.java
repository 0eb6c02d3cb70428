/*
 * Removes a reaction from an activity off the caller's thread. A validation stage runs ahead of
 * the repository call, and the result goes to the success or failure callback.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.internal.callbacks.tasks.BaseTask;

import static im.getsocial.sdk.internal.validation.Validator.isNotNullOrEmpty;
import static im.getsocial.sdk.internal.validation.Validator.validate;

public class RemoveReactionTask extends BaseTask
{
    public final void execute(final String activityId, final String reaction, CompletionCallback successCallback, FailureCallback failureCallback)
    {
        // The activity id and the reaction are each checked for null or empty before
        // removeReaction is handed over.
        runAsync(() -> validate(
                        isNotNullOrEmpty(() -> activityId, "ActivityId"),
                        isNotNullOrEmpty(() -> reaction, "Reaction")
                ),
                () -> repository().removeReaction(activityId, reaction),
                successCallback, failureCallback);
    }
}
