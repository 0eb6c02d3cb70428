// Stands in for the native messaging engine's chat session: a group's or a contact's messages, oldest
// first, and the time up to which the signed-in user has read them.
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

public class ZoomChatSession {
    private final String sessionId;
    private final boolean isGroup;
    private final ZoomBuddy sessionBuddy;
    private final String myJid;
    private final long readedMsgTime;
    private final List<ZoomMessage> messages = new ArrayList<>();

    ZoomChatSession(String sessionId, boolean isGroup, ZoomBuddy sessionBuddy, String myJid, long readedMsgTime) {
        this.sessionId = sessionId;
        this.isGroup = isGroup;
        this.sessionBuddy = sessionBuddy;
        this.myJid = myJid;
        this.readedMsgTime = readedMsgTime;
    }

    void addMessage(ZoomMessage message) {
        messages.add(message);
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /** The other side of a one-to-one chat; null for a group. */
    public ZoomBuddy getSessionBuddy() {
        return sessionBuddy;
    }

    public ZoomMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Messages from others that are newer than the read time. */
    public int getUnreadMessageCount() {
        int count = 0;
        for (ZoomMessage message : messages) {
            if (message.getServerSideTime() > readedMsgTime && !myJid.equals(message.getSenderID())) {
                count++;
            }
        }
        return count;
    }
}
