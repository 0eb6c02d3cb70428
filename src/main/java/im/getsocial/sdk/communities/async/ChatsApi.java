/*
 * Fetches a page of chats for a SimplePagingQuery with no extra checks, returning a PagingResult
 * of Chat through callback or the failure through failureCallback.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.common.SimplePagingQuery;
import im.getsocial.sdk.communities.Chat;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public class ChatsApi extends BaseUseCase {

    public final void getChats(final SimplePagingQuery query, final Callback<PagingResult<Chat>> callback, final FailureCallback failureCallback) {
        execute(() -> getApi().getChats(query), callback, failureCallback);
    }

}
