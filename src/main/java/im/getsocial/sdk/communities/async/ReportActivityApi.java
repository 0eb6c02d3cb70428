/*
 * Reports an activity with a reason and free-text details; all three values go to the API
 * unchecked, and completion or failure comes back through the callbacks.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public class ReportActivityApi extends BaseUseCase {

    public final void reportActivity(final String activityId, final ReportingReason reason, final String details, final CompletionCallback completionCallback, final FailureCallback failureCallback) {
        execute(() -> getApi().reportActivity(activityId, reason, details), completionCallback, failureCallback);
    }

}
