/*
 * Holds plain public fields with no logic of their own. Whoever opens a thread fills them, and the
 * thread screen reads them directly. Being Serializable lets the whole set travel as one value.
 */
package com.belrozo.videobox.model;

import java.io.Serializable;
import java.util.List;

/**
 * What a thread's screen opens with: the thread's unread replies that mention everyone, anyone or the user
 * and those marked unread, the chat's read time and unread count, a message to flash, and whether to open
 * the keyboard to reply.
 */
public class ThreadUnreadInfo implements Serializable {
    public List<String> mAtAllMsgIds;
    public List<String> mAtMsgIds;
    public List<String> mMarkUnreadMsgs;
    public List<String> mAtMeMsgIds;
    public boolean autoOpenKeyboard;
    public String deepLinkMessageId;
    public long readTime;
    public int unreadCount;
}
