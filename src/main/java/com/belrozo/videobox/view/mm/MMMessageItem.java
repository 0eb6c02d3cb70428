package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * A chat message as the chat screens show it.
 */
public class MMMessageItem {
    /** The message's own id. */
    public String messageXMPPGuid;
    /** The thread that the message stands in: its root's id, which is its own id for a root. */
    public String threadId;
    public String senderJid;
    public long serverSideTime;

    public static MMMessageItem initWithZoomMessage(ZoomMessage message, String sessionId, ZoomMessenger messenger,
            boolean isGroup, boolean isMine, Context context, ZmBuddyMetaInfo buddyMetaInfo, MMFileContentMgr fileContentMgr) {
        MMMessageItem item = new MMMessageItem();
        item.messageXMPPGuid = message.getMessageID();
        item.threadId = TextUtils.isEmpty(message.getThreadID()) ? message.getMessageID() : message.getThreadID();
        item.senderJid = message.getSenderID();
        item.serverSideTime = message.getServerSideTime();
        return item;
    }
}
