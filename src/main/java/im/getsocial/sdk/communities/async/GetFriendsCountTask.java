/*
 * Asks the repository, off the caller's thread, for the count of friends matching a query and
 * delivers it as an Integer; nothing is validated first.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.FriendsQuery;
import im.getsocial.sdk.internal.callbacks.tasks.BaseTask;

public final class GetFriendsCountTask extends BaseTask
{
    public final void execute(final FriendsQuery query, Callback<Integer> successCallback, FailureCallback failureCallback)
    {
        runAsync(() -> repository().getFriendsCount(query), successCallback, failureCallback);
    }
}
