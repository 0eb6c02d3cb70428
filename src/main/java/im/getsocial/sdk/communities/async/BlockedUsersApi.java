/*
 * Fetches one page of blocked users through BaseUseCase.execute, which receives the API call as a
 * lambda together with both callbacks.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.common.SimplePagingQuery;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public class BlockedUsersApi extends BaseUseCase {

    /**
     * Plain pass-through: the paging query reaches the API unchanged and the page of users reaches
     * callback.
     */
    public final void getBlockedUsers(final SimplePagingQuery query, final Callback<PagingResult<User>> callback, final FailureCallback errorCallback) {
        // The lambda defers the call, so getApi() is reached only when execute runs it.
        execute(() -> getApi().getBlockedUsers(query), callback, errorCallback);
    }

}
