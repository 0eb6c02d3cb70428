/*
 * Holds the immutable id and text of one message, as read back in a page of a chat.
 */
package im.getsocial.sdk.communities;

/** A message of a chat. */
public final class ChatMessage {
    private final String id;
    private final String text;

    public ChatMessage(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
