// Stands in for the native messaging engine's stored chat message.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import us.zoom.proguard.MeetCardSummaryInfo;

public class ZoomMessage {
    private final String messageId;
    private final String senderId;
    private final long serverSideTime;
    CharSequence body;
    /**
     * 0 text, 1/5/6 picture (other, png, gif), 10 file, 15 third-party file, 17 text with styles or attachments,
     * 20 meeting card, 63 system line.
     */
    int messageType;
    /** 0 sent or received, 4 sending failed. */
    int messageState;
    boolean e2e;
    MeetCardSummaryInfo meetCard;
    String threadId;
    String filePath;
    /** A robot message's action link (e.g. "sendmsg?type=1&message=Yes") and the label it shows; else null. */
    String actionLink;
    String actionLabel;
    ZMsgProtos.FontStyle fontStyle;
    ZMsgProtos.AtInfoList atInfoList;
    int appPreviewCardCount;
    /** A meeting chat's message: how it went (0 everyone, 1 the hosts and panelists, 3 one person, 4 the waiting room), its receiver and the sender's name in the meeting. */
    boolean meetChat;
    int chatMsgType;
    String receiverJid;
    String senderName;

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

    public int getMessageType() {
        return messageType;
    }

    /** The id of the thread's root message for a reply in a thread, else null. */
    public String getThreadID() {
        return threadId;
    }

    public ZMsgProtos.FontStyle getFontStyte() {
        return fontStyle;
    }

    public ZMsgProtos.AtInfoList getAtInfoList() {
        return atInfoList;
    }

    public int getAppPreviewCardCount() {
        return appPreviewCardCount;
    }

    /** A reply in a thread. */
    public boolean isComment() {
        return threadId != null;
    }

    public boolean isE2EMessage() {
        return e2e;
    }

    public int getMessageState() {
        return messageState;
    }

    /** The path or link of the message's picture or file, else null. */
    public String getFilePath() {
        return filePath;
    }

    public String getActionLink() {
        return actionLink;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    /** The card of a meeting-card message (type 20), else null. */
    public MeetCardSummaryInfo getMeetCardSummaryInfo() {
        return meetCard;
    }

    public boolean isMeetChatMessage() {
        return meetChat;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    /** The one person a meeting chat's private message went to, else null. */
    public String getReceiverJid() {
        return receiverJid;
    }

    /** The sender's name in the meeting, for a meeting chat's message. */
    public String getSenderName() {
        return senderName;
    }

    /** A file of a message with several, by its id on the server. */
    public static class FileID {
        public String fileWebID;
    }
}
