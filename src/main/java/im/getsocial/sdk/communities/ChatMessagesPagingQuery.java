package im.getsocial.sdk.communities;

/** A query for one page of a chat's messages, oldest first. */
public final class ChatMessagesPagingQuery {
    private final ChatId chatId;
    private int limit = 20;
    private String next;

    public ChatMessagesPagingQuery(ChatId chatId) {
        this.chatId = chatId;
    }

    public ChatMessagesPagingQuery withLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ChatMessagesPagingQuery next(String cursor) {
        this.next = cursor;
        return this;
    }

    public ChatId getChatId() {
        return chatId;
    }

    public int getLimit() {
        return limit;
    }

    public String getNext() {
        return next;
    }
}
