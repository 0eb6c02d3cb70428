/*
 * Builds an immutable snapshot of one chat session for the chats list. fromSession reads
 * everything once, so a row does not follow later changes to the session and must be rebuilt to
 * show them. The key is what ChatsListItemComparator falls back on when times are equal.
 */
package us.zoom.proguard;

import android.content.Context;

import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * One row of the chats list: a chat session's title, last message and unread count. The key is the
 * session id.
 */
public class ChatsListItem {
    private final String key;
    private final String title;
    private final CharSequence lastMessage;
    private final long lastMessageTime;
    private final int unreadCount;

    /**
     * Private, so rows come only from fromSession.
     */
    private ChatsListItem(String key, String title, CharSequence lastMessage, long lastMessageTime, int unreadCount) {
        this.key = key;
        this.title = title;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
        this.unreadCount = unreadCount;
    }

    /**
     * A group's title is its display name, a one-to-one chat's the contact's name. A session without
     * messages has an empty message and time 0.
     */
    public static ChatsListItem fromSession(Context context, ZoomMessenger messenger, ZoomChatSession session) {
        // A group session must have a group record under its own id, and a one-to-one session must
        // have a session buddy, because both are used directly.
        String title = session.isGroup() ? messenger.getGroupById(session.getSessionId()).getGroupDisplayName(context)
                : session.getSessionBuddy().getScreenName();
        ZoomMessage last = session.getLastMessage();
        // The time is the last message's server-side time, the value the list sorts by; a session
        // with no messages gets 0 and so sorts after every session that has messages.
        return new ChatsListItem(session.getSessionId(), title, last == null ? "" : last.getBody(),
                last == null ? 0 : last.getServerSideTime(), session.getUnreadMessageCount());
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getLastMessage() {
        return lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
