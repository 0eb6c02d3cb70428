package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.FollowQuery;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public class FollowStatusApi extends BaseUseCase {

    /**
     * The query is passed unchanged; the follow status arrives as an Integer through callback.
     */
    public final void getFollowStatus(final FollowQuery query, final Callback<Integer> callback, final FailureCallback errorCallback) {
        execute(() -> getApi().follow(query), callback, errorCallback);
    }

}
