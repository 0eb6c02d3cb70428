/*
 * Names the chat by ChatId and carries the cursor of the page to fetch. next changes this object
 * and returns it for chaining, and the limit cannot be changed.
 */
package im.getsocial.sdk.communities;

/**
 * A query for a page, of 20 messages, of a chat, oldest first: the first, or the one of the cursor
 * that the previous page's ChatMessagesPagingResult gave.
 */
public final class ChatMessagesPagingQuery {
    private final ChatId chatId;
    private String next;

    public ChatMessagesPagingQuery(ChatId chatId) {
        this.chatId = chatId;
    }

    public ChatMessagesPagingQuery next(String cursor) {
        this.next = cursor;
        return this;
    }

    public ChatId getChatId() {
        return chatId;
    }

    public int getLimit() {
        return 20;
    }

    /** Null for the first page. */
    public String getNext() {
        return next;
    }
}
