/*
 * Removes the groups named by a RemoveGroupsQuery, sending the query unchanged to the API;
 * completion or failure is reported through the callbacks.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.RemoveGroupsQuery;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public class RemoveGroupsApi extends BaseUseCase {

    public final void removeGroups(final RemoveGroupsQuery query, final CompletionCallback completionCallback, final FailureCallback failureCallback) {
        execute(() -> getApi().removeGroups(query), completionCallback, failureCallback);
    }

}
