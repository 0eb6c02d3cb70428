package im.getsocial.sdk.communities;

/** A query for the first page, of 20 messages, of a chat, oldest first. */
public final class ChatMessagesPagingQuery {
    private final ChatId chatId;

    public ChatMessagesPagingQuery(ChatId chatId) {
        this.chatId = chatId;
    }

    public ChatId getChatId() {
        return chatId;
    }

    public int getLimit() {
        return 20;
    }

    /** No cursor: the first page. */
    public String getNext() {
        return null;
    }
}
