/*
 * createWithText is the only place that sets the text.
 */
package im.getsocial.sdk.communities;

/** What a new chat message is made of. */
public final class ChatMessageContent {
    private String text;

    public static ChatMessageContent createWithText(String text) {
        ChatMessageContent content = new ChatMessageContent();
        content.text = text;
        return content;
    }

    public String getText() {
        return text;
    }
}
