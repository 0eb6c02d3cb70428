/*
 * Removes group members as described by a RemoveGroupMembersQuery, passing the query unchanged to
 * removeMembers; completion or failure is reported through the callbacks.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.RemoveGroupMembersQuery;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public class RemoveGroupMembersApi extends BaseUseCase {

    public final void removeGroupMembers(final RemoveGroupMembersQuery query, final CompletionCallback completionCallback, final FailureCallback failureCallback) {
        execute(() -> getApi().removeMembers(query), completionCallback, failureCallback);
    }

}
