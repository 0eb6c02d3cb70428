/*
 * Carries a deleted meeting chat message's delete type and id; both are fixed at construction and
 * only read through the getters.
 */
package us.zoom.proguard;

/**
 * A meeting chat message was deleted (ZmConfUICmdType.CHAT_MESSAGE_DELETED): how (3 by the host) and which.
 */
public class MessageDeletedEvent {
    private final int deleteType;
    private final String messageId;

    public MessageDeletedEvent(int deleteType, String messageId) {
        this.deleteType = deleteType;
        this.messageId = messageId;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public String getMessageId() {
        return messageId;
    }
}
