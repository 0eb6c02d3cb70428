/*
 * Removes the activities named by a RemoveActivitiesQuery, sending the query unchanged to the API
 * with no local validation; completion or failure is reported through the callbacks.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.RemoveActivitiesQuery;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public class RemoveActivitiesApi extends BaseUseCase {

    public final void removeActivities(final RemoveActivitiesQuery query, final CompletionCallback completionCallback, final FailureCallback failureCallback) {
        execute(() -> getApi().removeActivities(query), completionCallback, failureCallback);
    }

}
