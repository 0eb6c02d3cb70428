/*
 * Bookmarks an activity asynchronously. runAsync receives the validation step and the repository
 * call as separate lambdas, along with the success and failure callbacks.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.internal.callbacks.tasks.BaseTask;

import static im.getsocial.sdk.internal.validation.Validator.isNotNullOrEmpty;
import static im.getsocial.sdk.internal.validation.Validator.validate;

public class BookmarkActivityTask extends BaseTask
{
    public final void execute(final String activityId, CompletionCallback successCallback, FailureCallback failureCallback)
    {
        // The only rule is a non-null, non-empty activity id.
        runAsync(() -> validate(isNotNullOrEmpty(() ->activityId, "ActivityId")),
                () -> repository().createBookmark(activityId),
                successCallback, failureCallback);
    }
}
