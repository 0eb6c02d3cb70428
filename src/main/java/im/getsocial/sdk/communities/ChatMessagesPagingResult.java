/*
 * Holds one page of messages as it was received; passing nextCursor to
 * ChatMessagesPagingQuery.next asks for the page after it. The list is stored as given.
 */
package im.getsocial.sdk.communities;

import java.util.List;

/** One page of a chat's messages, oldest first, and the cursor of the next page (null on the last page). */
public final class ChatMessagesPagingResult {
    private final List<ChatMessage> messages;
    private final String next;

    public ChatMessagesPagingResult(List<ChatMessage> messages, String next) {
        this.messages = messages;
        this.next = next;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public String nextCursor() {
        return next;
    }
}
