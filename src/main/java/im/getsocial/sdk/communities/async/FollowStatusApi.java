package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.FollowQuery;
import im.getsocial.sdk.communities.UserId;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

import java.util.Collections;

public class FollowStatusApi extends BaseUseCase {

    /**
     * The query is passed unchanged; the follow status arrives as an Integer through callback: how
     * many of the query's entities the current user follows.
     */
    public final void getFollowStatus(final FollowQuery query, final Callback<Integer> callback, final FailureCallback errorCallback) {
        execute(() -> getApi().isFollowing(UserId.currentUser(), query).map(following -> Collections.frequency(following.values(), true)), callback, errorCallback);
    }

}
