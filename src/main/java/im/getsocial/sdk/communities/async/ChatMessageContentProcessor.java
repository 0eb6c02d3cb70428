/*
 * Narrows upload to chat messages. The content is not ActivityContent, so upload goes straight to
 * running the call and returns its result.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.communities.ChatMessage;
import im.getsocial.sdk.communities.ChatMessageContent;
import im.getsocial.sdk.internal.Result;

import java.util.function.Supplier;

/** AttachmentsUploader for chat messages, under the name SendChatMessageTask uses. */
public final class ChatMessageContentProcessor extends AttachmentsUploader {
    public Result<ChatMessage> process(ChatMessageContent content, Supplier<Result<ChatMessage>> call) {
        return upload(content, call);
    }
}
