// Stands in for the native messaging engine's send request: what the app fills in for one message and
// ZoomMessenger.sendMessage reads.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.List;

public class SendMessageParamBean {
    private String sessionID;
    private String body;
    private int msgType;
    private int msgSubType;
    private boolean e2E;
    private String e2EMessageFakeBody;
    private boolean hasAtAll;
    private boolean myNote;
    private String file;
    private String previewPath;
    private boolean playableVideo;
    private ZMsgProtos.PreviewDimension previewDimension;
    private ZMsgProtos.FontStyle fontStyle;
    private ZMsgProtos.AtInfoList atInfoList;
    private ZMsgProtos.CommentInfo commentInfo;
    private ZMsgProtos.FileIntegrationShareInfo fileIntegrationInfo;
    private List<ZMsgProtos.ChatAppMessagePreviewV2> chatAppMsgPreviews;
    private boolean useeMeetChat;
    private int chatMsgType;
    private String directMsgRecvJid;
    private String meetCompatibleContent;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /** 1 a message of its own, 2 a reply in a thread. */
    public void setMsgSubType(int msgSubType) {
        this.msgSubType = msgSubType;
    }

    public void setE2E(boolean e2E) {
        this.e2E = e2E;
    }

    public void setE2EMessageFakeBody(String e2EMessageFakeBody) {
        this.e2EMessageFakeBody = e2EMessageFakeBody;
    }

    public void setHasAtAll(boolean hasAtAll) {
        this.hasAtAll = hasAtAll;
    }

    public void setMyNote(boolean myNote) {
        this.myNote = myNote;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setPlayableVideo(boolean playableVideo) {
        this.playableVideo = playableVideo;
    }

    public void setPreviewDimension(ZMsgProtos.PreviewDimension previewDimension) {
        this.previewDimension = previewDimension;
    }

    public ZMsgProtos.FontStyle getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(ZMsgProtos.FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public ZMsgProtos.AtInfoList getAtInfoList() {
        return atInfoList;
    }

    public void setAtInfoList(ZMsgProtos.AtInfoList atInfoList) {
        this.atInfoList = atInfoList;
    }

    public ZMsgProtos.CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(ZMsgProtos.CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setFileIntegrationInfo(ZMsgProtos.FileIntegrationShareInfo fileIntegrationInfo) {
        this.fileIntegrationInfo = fileIntegrationInfo;
    }

    public List<ZMsgProtos.ChatAppMessagePreviewV2> getChatAppMsgPreviews() {
        return chatAppMsgPreviews;
    }

    public void setChatAppMsgPreviews(List<ZMsgProtos.ChatAppMessagePreviewV2> chatAppMsgPreviews) {
        this.chatAppMsgPreviews = chatAppMsgPreviews;
    }

    /** A message of the meeting's chat. */
    public boolean isUseeMeetChat() {
        return useeMeetChat;
    }

    public void setUseeMeetChat(boolean useeMeetChat) {
        this.useeMeetChat = useeMeetChat;
    }

    /** 0 everyone, 1 the hosts and panelists, 3 one person, 4 the waiting room, 5 one person in the waiting room, 6 from the waiting room. */
    public int getChatMsgType() {
        return chatMsgType;
    }

    public void setChatMsgType(int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }

    public String getDirectMsgRecvJid() {
        return directMsgRecvJid;
    }

    public void setDirectMsgRecvJid(String directMsgRecvJid) {
        this.directMsgRecvJid = directMsgRecvJid;
    }

    /** The text that meeting clients without replies show for a reply. */
    public void setMeetCompatibleContent(String meetCompatibleContent) {
        this.meetCompatibleContent = meetCompatibleContent;
    }
}
