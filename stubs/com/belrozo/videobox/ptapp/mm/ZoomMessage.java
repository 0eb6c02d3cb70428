// Stands in for the native messaging engine's stored chat message.
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessage {
    private final String messageId;
    private final String senderId;
    private final CharSequence body;
    private final long serverSideTime;

    ZoomMessage(String messageId, String senderId, CharSequence body, long serverSideTime) {
        this.messageId = messageId;
        this.senderId = senderId;
        this.body = body;
        this.serverSideTime = serverSideTime;
    }

    public String getMessageID() {
        return messageId;
    }

    public String getSenderID() {
        return senderId;
    }

    public CharSequence getBody() {
        return body;
    }

    /** Milliseconds. */
    public long getServerSideTime() {
        return serverSideTime;
    }
}
