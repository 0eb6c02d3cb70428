/*
 * Fetches a page of friends described by a PagingQuery of FriendsQuery, forwarding it to the API
 * as is and returning a PagingResult of User or the failure through the callbacks.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.communities.FriendsQuery;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public final class FriendsApi extends BaseUseCase {

    public final void getFriends(final PagingQuery<FriendsQuery> query, final Callback<PagingResult<User>> callback, final FailureCallback failureCallback) {
        execute(() -> getApi().getFriends(query), callback, failureCallback);
    }

}
