package us.zoom.proguard;

import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

/**
 * The read state of a chat's threads, from the engine: a thread's unread replies (from others, newer than
 * the chat's read time), the mentions in them, and the replies marked unread.
 */
public class ThreadReadStatusHelper {
    private final Runnable onCallsChanged;
    private String sessionId;

    /** onCallsChanged runs when a call was made, whose message may show in the chat. */
    public ThreadReadStatusHelper(Runnable onCallsChanged) {
        this.onCallsChanged = onCallsChanged;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** Forgets the chat until the next setSessionId. */
    public void reset() {
        sessionId = null;
    }

    public void onNewCallGenerated() {
        onCallsChanged.run();
    }

    private static List<ZoomMessage> unreadReplies(String sessionId, String threadId) {
        List<ZoomMessage> unread = new ArrayList<>();
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        ZoomChatSession session = messenger == null || sessionId == null ? null : messenger.getSessionById(sessionId);
        if (session == null || threadId == null) {
            return unread;
        }
        for (ZoomMessage reply : session.getReplies(threadId)) {
            if (reply.getServerSideTime() > session.getReadedMsgTime() && !messenger.getMyself().getJid().equals(reply.getSenderID())) {
                unread.add(reply);
            }
        }
        return unread;
    }

    /** The jids mentioned in the thread's unread replies: the user's, or the chat's for everyone. */
    public ArrayList<String> getAtJids(String threadId) {
        ArrayList<String> jids = new ArrayList<>();
        for (ZoomMessage reply : unreadReplies(sessionId, threadId)) {
            for (ZMsgProtos.AtInfoItem mention : reply.getAtInfoList() == null ? new ArrayList<ZMsgProtos.AtInfoItem>()
                    : reply.getAtInfoList().getAtInfoItemList()) {
                jids.add(mention.getJid());
            }
        }
        return jids;
    }

    public boolean isAtMe(String jid) {
        return ZoomMessengerHelper.getZoomMessenger().getMyself().getJid().equals(jid);
    }

    public int getMarkUnreadCount(String threadId) {
        return getMarkUnreadMsgIds(threadId).size();
    }

    /** 1 when the thread has unread replies, else 0. */
    public static int getCommentReadState(String sessionId, String threadId) {
        return unreadReplies(sessionId, threadId).isEmpty() ? 0 : 1;
    }

    /** The unread replies that mention the user (atMe) or everyone. */
    public List<String> getAtAllOrAtMeMsgIds(String threadId, boolean atMe) {
        List<String> ids = new ArrayList<>();
        for (ZoomMessage reply : unreadReplies(sessionId, threadId)) {
            for (ZMsgProtos.AtInfoItem mention : reply.getAtInfoList() == null ? new ArrayList<ZMsgProtos.AtInfoItem>()
                    : reply.getAtInfoList().getAtInfoItemList()) {
                if (isAtMe(mention.getJid()) == atMe && !ids.contains(reply.getMessageID())) {
                    ids.add(reply.getMessageID());
                }
            }
        }
        return ids;
    }

    /** The unread replies with a mention. */
    public List<String> getAtMsgIds(String threadId) {
        List<String> ids = getAtAllOrAtMeMsgIds(threadId, true);
        for (String id : getAtAllOrAtMeMsgIds(threadId, false)) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    public List<String> getMarkUnreadMsgIds(String threadId) {
        List<String> ids = new ArrayList<>();
        ZoomChatSession session = sessionId == null ? null : ZoomMessengerHelper.getZoomMessenger().getSessionById(sessionId);
        for (ZoomMessage reply : session == null || threadId == null ? new ArrayList<ZoomMessage>() : session.getReplies(threadId)) {
            if (session.isMessageMarkUnread(reply.getMessageID())) {
                ids.add(reply.getMessageID());
            }
        }
        return ids;
    }

    /** The read state of the thread whose root was sent at serverTime; null when there is none. */
    public ThreadReadState getThreadReadState(long serverTime) {
        ZoomChatSession session = sessionId == null ? null : ZoomMessengerHelper.getZoomMessenger().getSessionById(sessionId);
        for (ZoomMessage message : session == null ? new ArrayList<ZoomMessage>() : session.getMessages()) {
            if (message.getServerSideTime() == serverTime && !message.isComment()) {
                return new ThreadReadState(session.getReadedMsgTime(), unreadReplies(sessionId, message.getMessageID()).size());
            }
        }
        return null;
    }

    public static class ThreadReadState {
        public final long readTime;
        private final int unreadCount;

        ThreadReadState(long readTime, int unreadCount) {
            this.readTime = readTime;
            this.unreadCount = unreadCount;
        }

        public int getUnreadCount() {
            return unreadCount;
        }
    }

    // The meeting chat's names for the same members.

    public List<String> getAtAllOrMeMsgIds(String threadId, boolean atMe) {
        return getAtAllOrAtMeMsgIds(threadId, atMe);
    }

    public List<String> getMarkUnreadMsgs(String threadId) {
        return getMarkUnreadMsgIds(threadId);
    }

    public UnreadInfo getUnreadInfo(long threadTime) {
        ThreadReadState state = getThreadReadState(threadTime);
        return state == null ? null : new UnreadInfo(state.readTime, state.getUnreadCount());
    }

    public static class UnreadInfo extends ThreadReadState {
        UnreadInfo(long readTime, int unreadCount) {
            super(readTime, unreadCount);
        }
    }
}
