/*
 * A mutable holder filled field by field through its setters. Each field starts as null, 0 or
 * false until it is set, and no setter checks its value. The fields fall into three groups: the
 * app's ids and its link, the message (sessionId, messageId, threadId), and the action with its
 * display settings.
 */
package us.zoom.proguard;

/**
 * What a chat app's message shortcut acts on: the app (robot) and its action, and the message.
 */
public class ChatAppShortcutParam {
    private String robotJid;
    private String zoomAppId;
    private String link;
    private String sessionId;
    private String messageId;
    private String threadId;
    private String actionId;
    private String title;
    private String label;
    /**
     * Numeric codes stored as given; this class defines no values for them.
     */
    private int type;
    private int action;
    private int triggerType;
    /**
     * Both flags stay false unless their setters are called.
     */
    private boolean hideApp;
    private boolean hideTitle;

    public void setRobotJid(String robotJid) {
        this.robotJid = robotJid;
    }

    public void setZoomAppId(String zoomAppId) {
        this.zoomAppId = zoomAppId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public void setHideApp(boolean hideApp) {
        this.hideApp = hideApp;
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }
}
