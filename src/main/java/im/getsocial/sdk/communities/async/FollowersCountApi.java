/*
 * Counts the followers of the entities a FollowQuery targets by converting it to a FollowersQuery
 * with the same target, then passes the Integer result to callback.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.CommunitiesQueryAccessors;
import im.getsocial.sdk.communities.FollowQuery;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public class FollowersCountApi extends BaseUseCase {

    public final void getFollowersCount(final FollowQuery query, final Callback<Integer> callback, final FailureCallback errorCallback) {
        execute(() -> getApi().getFollowersCount(CommunitiesQueryAccessors.toFollowersQuery(query)), callback, errorCallback);
    }

}
