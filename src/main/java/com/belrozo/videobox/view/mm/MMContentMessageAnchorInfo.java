package com.belrozo.videobox.view.mm;

import java.io.Serializable;

/**
 * A message to open a chat at: its chat, its id and when it was sent.
 */
public class MMContentMessageAnchorInfo implements Serializable {
    private final String sessionId;
    private final String messageId;
    private final long serverTime;

    public MMContentMessageAnchorInfo(String sessionId, String messageId, long serverTime) {
        this.sessionId = sessionId;
        this.messageId = messageId;
        this.serverTime = serverTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getServerTime() {
        return serverTime;
    }
}
