package im.getsocial.sdk.communities;

import java.util.List;

/** One page of a chat's messages, oldest first. */
public final class ChatMessagesPagingResult {
    private final List<ChatMessage> messages;

    public ChatMessagesPagingResult(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }
}
