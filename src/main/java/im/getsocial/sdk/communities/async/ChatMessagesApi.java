/*
 * Fetches one page of chat messages for the query, passing it to the API unchanged and delivering
 * the ChatMessagesPagingResult or the error through the given callbacks.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.ChatMessagesPagingQuery;
import im.getsocial.sdk.communities.ChatMessagesPagingResult;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public class ChatMessagesApi extends BaseUseCase {

    public final void getChatMessages(final ChatMessagesPagingQuery query, final Callback<ChatMessagesPagingResult> callback, final FailureCallback errorCallback) {
        execute(() -> getApi().getChatMessages(query), callback, errorCallback);
    }

}
