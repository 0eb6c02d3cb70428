/*
 * An immutable, serializable pair of chat id and message id that says where to open a chat.
 */
package com.belrozo.videobox.view.mm;

import java.io.Serializable;

/**
 * A message to open a chat at: its chat and its id.
 */
public class MMContentMessageAnchorInfo implements Serializable {
    private final String sessionId;
    private final String messageId;

    public MMContentMessageAnchorInfo(String sessionId, String messageId) {
        this.sessionId = sessionId;
        this.messageId = messageId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMessageId() {
        return messageId;
    }
}
