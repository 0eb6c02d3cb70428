/*
 * Applies a group membership update and returns the resulting list of GroupMember through
 * callback; the query with its id, users, role, status and invitation token is passed to the API
 * unchanged.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.GroupMember;
import im.getsocial.sdk.communities.UpdateGroupMembersQuery;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

import java.util.List;

public class UpdateGroupMembersApi extends BaseUseCase {

    public final void updateGroupMembers(final UpdateGroupMembersQuery query, final Callback<List<GroupMember>> callback, final FailureCallback failureCallback) {
        execute(() -> getApi().updateMembers(query), callback, failureCallback);
    }

}
