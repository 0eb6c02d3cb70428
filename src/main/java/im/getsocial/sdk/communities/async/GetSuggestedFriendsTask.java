/*
 * Loads one page of suggested friends for a paging query off the caller's thread. The repository's
 * PagingResult goes to successCallback as returned, with no validation before the call.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.common.SimplePagingQuery;
import im.getsocial.sdk.communities.SuggestedFriend;
import im.getsocial.sdk.internal.callbacks.tasks.BaseTask;

public final class GetSuggestedFriendsTask extends BaseTask
{
    public final void execute(final SimplePagingQuery simplePagingQuery, Callback<PagingResult<SuggestedFriend>> successCallback, FailureCallback failureCallback)
    {
        runAsync(() -> repository().getSuggestedFriends(simplePagingQuery), successCallback, failureCallback);
    }
}
