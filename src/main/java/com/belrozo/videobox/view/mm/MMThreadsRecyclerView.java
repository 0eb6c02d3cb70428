/*
 * Lists a chat's messages in an adapter that is created with the view and refilled from the
 * messaging engine's session on each load. setSession must come first: it stores the session id,
 * group flag and buddy info that loadMessages uses, and hands the listener and read-state helper
 * to the adapter. Later calls refresh single rows by message id, move the focus or the unread
 * line, or rebuild the whole list after a deletion.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ChatFragmentListener;
import us.zoom.proguard.ThreadReadStatusHelper;
import us.zoom.proguard.ZoomMessengerHelper;

/**
 * A chat's list of messages, oldest first: the roots of its threads (a thread's replies show in the
 * thread), with time markers, the line over the unread messages and the pinned message marked.
 */
public class MMThreadsRecyclerView extends RecyclerView {
    /**
     * One adapter serves the view's whole life; setSession and loadMessages change its data, not
     * the adapter itself.
     */
    private final MMThreadAdapter adapter;
    private String sessionId;
    private boolean isGroup;
    private ZmBuddyMetaInfo buddyMetaInfo;

    public MMThreadsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new MMThreadAdapter(context, null);
        setAdapter(adapter);
    }

    /** Binds the list to the chat, to the screen that hears its rows and to the chat's threads' read state. */
    public void setSession(String sessionId, boolean isGroup, ZmBuddyMetaInfo buddyMetaInfo, ChatFragmentListener listener,
            ThreadReadStatusHelper readStatusHelper) {
        this.sessionId = sessionId;
        this.isGroup = isGroup;
        this.buddyMetaInfo = buddyMetaInfo;
        // The second argument tells the adapter whether the engine knows a session with this id.
        adapter.setSession(sessionId, ZoomMessengerHelper.getZoomMessenger().getSessionById(sessionId) != null, buddyMetaInfo);
        adapter.setActionListener(listener);
        adapter.setReadStatusHelper(readStatusHelper);
        adapter.setShowFte(true);
    }

    /** Shows the chat's messages as the engine has them now, and the newest. */
    public void loadMessages() {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        ZoomChatSession session = messenger.getSessionById(sessionId);
        List<MMMessageItem> items = new ArrayList<>();
        // A missing session yields an empty list rather than failing.
        for (ZoomMessage message : session == null ? new ArrayList<ZoomMessage>() : session.getMessages()) {
            // Comments (thread replies) are left out. Each root becomes an item, marked as the
            // user's own when its sender ID equals the user's JID.
            if (!message.isComment()) {
                items.add(MMMessageItem.initWithZoomMessage(message, sessionId, messenger, isGroup,
                        messenger.getMyself().getJid().equals(message.getSenderID()), getContext(), buddyMetaInfo,
                        ZoomMessengerHelper.getFileContentMgr()));
            }
        }
        adapter.setItems(items);
        adapter.setAtLatest(true);
        adapter.setPinMessageInfo(session == null ? null : session.getPinMessageInfo());
        adapter.notifyDataSetChanged();
        // Max keeps the position at 0 for an empty list; with 10 items it scrolls to 9.
        scrollToPosition(Math.max(adapter.getItemCount() - 1, 0));
    }

    /** Puts the line over the messages after readTime when some are unread. */
    public void setUnreadInfo(int unreadCount, long readTime) {
        // An anchor time of 0 stands for no unread line, so with unreadCount 0 readTime is
        // dropped.
        adapter.setAnchorTime(unreadCount > 0 ? readTime : 0);
    }

    /** Shows the message again, and scrolls to it if scrollTo. */
    public void refreshMessage(MMMessageItem item, boolean scrollTo) {
        adapter.refreshMessageById(item.messageId);
        if (scrollTo) {
            scrollToMessage(item.messageId);
        }
    }

    public void updateMessage(MMMessageItem item) {
        refreshMessage(item, false);
    }

    public void scrollToMessage(String messageId) {
        int index = adapter.indexOfMessageId(messageId);
        // A negative index, meaning a message not in the list, leaves the scroll as it is.
        if (index >= 0) {
            scrollToPosition(index);
        }
    }

    /** Highlights the message and scrolls to it. */
    public void focusMessage(String messageId) {
        adapter.setFocusMessageId(messageId);
        // A full refresh rebinds every row, including the row that held the focus before.
        adapter.notifyDataSetChanged();
        scrollToMessage(messageId);
    }

    /** The engine changed the message: the list shows it again. */
    public void updateMessage(ZoomMessage message) {
        adapter.refreshMessageById(message.getMessageID());
    }

    /** The message was deleted from the chat. */
    public void removeMessage(String messageId) {
        // Rebuilds the whole list from the session, which also scrolls back to the newest message.
        loadMessages();
    }

    /** The team chat channel of a meeting's chat was learnt: the rows show again with it. */
    public void notifyPmcChanged() {
        adapter.notifyDataSetChanged();
    }

    /** The screen is gone: the list lets go of its rows and of the screen that hears them. */
    public void release() {
        setAdapter(null);
    }
}
