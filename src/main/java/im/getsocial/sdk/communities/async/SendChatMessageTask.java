package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.ChatId;
import im.getsocial.sdk.communities.ChatMessage;
import im.getsocial.sdk.communities.ChatMessageContent;
import im.getsocial.sdk.internal.callbacks.tasks.BaseTask;

public class SendChatMessageTask extends BaseTask
{
    public final void execute(final ChatMessageContent content, final ChatId chatId, Callback<ChatMessage> successCallback, FailureCallback failureCallback)
    {
        runAsync(() -> {
            // A new processor is made for each send.
            // The repository call is handed over as a lambda, so the message is sent only when the
            // processor invokes it.
            return new ChatMessageContentProcessor().process(content, () -> repository().sendChatMessage(content, chatId));
        }, successCallback, failureCallback);
    }
}
