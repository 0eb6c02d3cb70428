// Stands in for the native messaging engine's chat session: a group's or a contact's messages, oldest
// first, and the time up to which the signed-in user has read them. Messages are edited in place; the
// messages marked unread and the pinned message are kept here too, and each change is told to
// ZoomMessengerUIListenerMgr.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ZoomChatSession {
    private final String sessionId;
    private final boolean isGroup;
    private final ZoomBuddy sessionBuddy;
    private final String myJid;
    private final long readedMsgTime;
    private final boolean isE2E;
    private final List<ZoomMessage> messages = new ArrayList<>();
    private final List<String> addonCommands = new ArrayList<>();
    private final Set<String> markedUnread = new LinkedHashSet<>();
    private String pinnedMessageId;
    private String pinner;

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
        changed(messageId);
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

    public long getReadedMsgTime() {
        return readedMsgTime;
    }

    /** All messages, replies included, oldest first. */
    public List<ZoomMessage> getMessages() {
        List<ZoomMessage> sorted = new ArrayList<>(messages);
        sorted.sort(Comparator.comparingLong(ZoomMessage::getServerSideTime));
        return sorted;
    }

    /** The replies in the thread whose root is threadId, oldest first. */
    public List<ZoomMessage> getReplies(String threadId) {
        List<ZoomMessage> replies = new ArrayList<>();
        for (ZoomMessage message : getMessages()) {
            if (threadId.equals(message.getThreadID())) {
                replies.add(message);
            }
        }
        return replies;
    }

    public boolean isMessageMarkUnread(String messageId) {
        return markedUnread.contains(messageId);
    }

    public int getMarkedUnreadCount() {
        return markedUnread.size();
    }

    public void markMessageAsUnread(String messageId, boolean unread) {
        if (unread ? markedUnread.add(messageId) : markedUnread.remove(messageId)) {
            changed(messageId);
        }
    }

    /** The pinned message with who pinned it, shown on top; null when none is pinned. */
    public IMProtos.PinMessageInfo getPinMessageInfo() {
        return pinnedMessageId == null ? null : new IMProtos.PinMessageInfo(pinnedMessageId, pinner, true);
    }

    /** One message is pinned at a time: pinning another replaces it. */
    public void pinMessage(String messageId, String pinnerJid) {
        pinnedMessageId = messageId;
        pinner = pinnerJid;
        changed(messageId);
    }

    public void unpinMessage(String messageId) {
        if (messageId.equals(pinnedMessageId)) {
            pinnedMessageId = null;
            pinner = null;
            changed(messageId);
        }
    }

    /** The pinned message shows on top; no session hides it. */
    public boolean isNeedHideTopPinMessage() {
        return false;
    }

    /** Deletes the message with its replies; false when there is none. */
    public boolean deleteMessage(String messageId) {
        ZoomMessage message = getMessageById(messageId);
        if (message == null) {
            return false;
        }
        messages.removeIf(item -> item == message || messageId.equals(item.getThreadID()));
        markedUnread.remove(messageId);
        if (messageId.equals(pinnedMessageId)) {
            pinnedMessageId = null;
        }
        changed(messageId);
        return true;
    }

    /** Sends a message whose sending failed again; here it goes out at once. */
    public boolean resendMessage(String messageId) {
        ZoomMessage message = getMessageById(messageId);
        if (message == null || message.messageState != 4) {
            return false;
        }
        message.messageState = 0;
        changed(messageId);
        return true;
    }

    void changed(String messageId) {
        ZoomMessengerUIListenerMgr.getInstance().notifyMessageChanged(sessionId, messageId);
    }
}
