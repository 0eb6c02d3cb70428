/*
 * Adds a reaction to an activity off the caller's thread. runAsync gets a validation stage first,
 * then the repository call, and the outcome goes to the success or failure callback.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.internal.callbacks.tasks.BaseTask;

import static im.getsocial.sdk.internal.validation.Validator.isNotNullOrEmpty;
import static im.getsocial.sdk.internal.validation.Validator.validate;

public class AddReactionTask extends BaseTask
{
    public final void execute(final String activityId, final String reaction, CompletionCallback successCallback, FailureCallback failureCallback)
    {
        // Both the activity id and the reaction are checked for null or empty inside one validate
        // call, passed ahead of the addReaction lambda.
        runAsync(() -> validate(
                        isNotNullOrEmpty(() -> activityId, "ActivityId"),
                        isNotNullOrEmpty(() -> reaction, "Reaction")
                ),
                () -> repository().addReaction(activityId, reaction),
                successCallback, failureCallback);
    }
}
