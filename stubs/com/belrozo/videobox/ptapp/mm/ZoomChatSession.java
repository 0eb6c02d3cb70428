// Stands in for the native messaging engine's chat session: a group's or a contact's messages, oldest
// first, and the time up to which the signed-in user has read them. Messages are edited in place.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.List;

public class ZoomChatSession {
    private final String sessionId;
    private final boolean isGroup;
    private final ZoomBuddy sessionBuddy;
    private final String myJid;
    private final long readedMsgTime;
    private final boolean isE2E;
    private final List<ZoomMessage> messages = new ArrayList<>();
    private final List<String> addonCommands = new ArrayList<>();

    ZoomChatSession(String sessionId, boolean isGroup, ZoomBuddy sessionBuddy, String myJid, long readedMsgTime,
            boolean isE2E) {
        this.sessionId = sessionId;
        this.isGroup = isGroup;
        this.sessionBuddy = sessionBuddy;
        this.myJid = myJid;
        this.readedMsgTime = readedMsgTime;
        this.isE2E = isE2E;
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

    /** End-to-end encrypted. */
    public boolean isE2E() {
        return isE2E;
    }

    public ZoomMessage getMessageById(String messageId) {
        for (ZoomMessage message : messages) {
            if (message.getMessageID().equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    /** Hands a slash command to the robot with robotJid, out of the chat's messages; the session keeps a record. */
    public boolean sendAddonCommand(String robotJid, String command) {
        addonCommands.add(robotJid + " " + command);
        return true;
    }

    public boolean editMessageByXMPPGuid(CharSequence body, String messageId, String sessionId, boolean isE2E,
            boolean isFake, String e2eFakeBody, List<ZMsgProtos.AtInfoItem> atInfoItems, boolean hasAtAll,
            List<ZMsgProtos.FontStyleItem> keptStyles, List<ZMsgProtos.FontStyleItem> emojiStyles) {
        return editMessageByXMPPGuid(body, messageId, sessionId, isE2E, isFake, e2eFakeBody, atInfoItems, hasAtAll,
                keptStyles, emojiStyles, false);
    }

    /**
     * Replaces the text, the mentions and the styles of one of the user's messages; the kept styles are
     * its attachments, which stay. Link previews stay only when hasLinkPreview is set.
     */
    public boolean editMessageByXMPPGuid(CharSequence body, String messageId, String sessionId, boolean isE2E,
            boolean isFake, String e2eFakeBody, List<ZMsgProtos.AtInfoItem> atInfoItems, boolean hasAtAll,
            List<ZMsgProtos.FontStyleItem> keptStyles, List<ZMsgProtos.FontStyleItem> emojiStyles, boolean hasLinkPreview) {
        ZoomMessage message = getMessageById(messageId);
        if (message == null || !this.sessionId.equals(sessionId) || !myJid.equals(message.getSenderID())) {
            return false;
        }
        message.body = body.toString();
        message.atInfoList = ZMsgProtos.AtInfoList.newBuilder().addAllAtInfoItem(atInfoItems).build();
        List<ZMsgProtos.FontStyleItem> styles = new ArrayList<>(emojiStyles);
        styles.addAll(keptStyles);
        message.fontStyle = styles.isEmpty() ? null : ZMsgProtos.FontStyle.newBuilder().addAllItem(styles).build();
        if (!hasLinkPreview) {
            message.appPreviewCardCount = 0;
        }
        return true;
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
