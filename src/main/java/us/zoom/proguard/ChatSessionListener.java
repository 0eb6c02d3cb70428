/*
 * Callbacks from a chat's input panel to its message list: plain sends, thread sends, the mention
 * list appearing and SMS sends; onReplySent and notifyPbxSession have defaults, so an implementer
 * must supply only the other three.
 */
package us.zoom.proguard;

/**
 * What a chat's message list hears from its input panel.
 */
public interface ChatSessionListener {

    void onMessageSent(String sessionId, String messageId);

    void onThreadMessageSent(String sessionId, String threadId, String messageId);

    /** The meeting input's name for onThreadMessageSent. */
    default void onReplySent(String sessionId, String threadId, String messageId) {
        // Forwarded unchanged, so an implementer that handles thread sends also gets the meeting
        // input's replies.
        onThreadMessageSent(sessionId, threadId, messageId);
    }

    /** type 1: the popup of people to mention. */
    void onMentionListShown(String sessionId, int type);

    /** A text message went out in the SMS conversation (messageId null: it could not). */
    default void notifyPbxSession(String sessionId, String messageId) {
    }
}
