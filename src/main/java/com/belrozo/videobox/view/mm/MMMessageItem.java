/*
 * The item behind each chat row. initWithZoomMessage copies an engine ZoomMessage into public
 * fields and maps the engine's type codes to row types. A second set of fields repeats some of
 * those values under the names the meeting chat reads. The create methods build the time marker
 * and unread line rows. The is-methods answer questions from messageType, messageDirection and the
 * file fields, which the row and the chat screen read.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.libtools.utils.ZmMimeTypeUtils;
import us.zoom.proguard.MeetCardSummaryInfo;
import us.zoom.proguard.ZoomMessengerHelper;

/**
 * A chat message as the chat screens show it. Its type says what the row shows and who sent it: a type
 * received, the one after it sent by the user (0/1 text, 4/5 picture, 10/11 file, 45/46 file kept in
 * another service, 76/77 meeting card); 19 is a time marker, 58 a system line and 99 the line over the
 * unread messages.
 */
public class MMMessageItem {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 4;
    public static final int TYPE_FILE = 10;
    public static final int TYPE_TIME = 19;
    public static final int TYPE_EXTERNAL_FILE = 45;
    public static final int TYPE_SYSTEM = 58;
    public static final int TYPE_MEETING_CARD = 76;
    public static final int TYPE_UNREAD_ANCHOR = 99;
    /**
     * The message's distinct reactions are counted, and at 20 or more no new one can be added.
     */
    private static final int REACTION_LIMIT = 20;

    /** The message's own id (the three names are one id here). */
    public String messageXMPPGuid;
    public String messageId;
    public String messageXmppId;
    /** The thread that the message stands in: its root's id, which is its own id for a root. */
    public String threadId;
    public String sessionId;
    public String senderJid;
    public String fromJid;
    public CharSequence messageText;
    public String senderName;
    public long serverSideTime;
    public long messageTime;
    public long visibleTime;
    public int messageType;
    /** 0 sent or received, 4 sending failed. */
    public int messageState;
    /** 1 received, 2 sent by the user. */
    public int messageDirection;
    /** A meeting card's chat: 4 a group's, 5 a one-to-one chat's. */
    public int meetChatType;
    public String unreadMarkKey;
    public String localFilePath;
    public String previewPath;
    public String fileName;
    public String fileId;
    public List<ZoomMessage.FileID> fileIds;
    public String extId;
    public String referenceId;
    public String deepLinkMessageId;
    public String pinner;
    public String actionLink;
    public String actionLabel;
    public MeetCardSummaryInfo meetCardInfo;
    public long commentsCount;
    public long unreadReplyTime;
    public int hasCommentsOdds;
    public int atAllCount;
    public int atMeCount;
    public int markUnreadCount;
    public int commentReadState;
    public boolean isComment;
    public boolean isCommentReply;
    public boolean isThread;
    public boolean isE2E;
    public boolean isPending;
    public boolean isPinned;
    public boolean isFocused;
    public boolean isHighlighted;
    public boolean isLatestE2e;
    public boolean showE2eHint;
    public boolean groupedWithPrevious;
    public boolean hasFailedReplies;
    public boolean replyEnabled = true;
    public boolean fileDownloaded;
    /**
     * A meeting chat's message: how it went (0 everyone, 1 the hosts and panelists, 3 one person, 4 the waiting
     * room, 7 everyone in the green room; meetChatType too), whom to and from whom in the meeting.
     */
    public int sessionType;
    public String receiverJid;
    public String receiverName;
    public String receiverUserId;
    public String senderUserId;
    public String confUserId;
    /** The meeting chat's names for the message's id, text, sender, thread time and flags above; it has no summaries. */
    public String messageXMPPId;
    public String serverMessageId;
    public CharSequence message;
    public String senderId;
    public String messageSummary;
    public long threadTime;
    public boolean isE2EMessage;
    public boolean isThreadMessage;
    /** Being edited (the meeting chat's isFocused). */
    public boolean isEditing;
    private final List<MMMessageItem> comments = new ArrayList<>();

    /** isMine: the user sent it. */
    public static MMMessageItem initWithZoomMessage(ZoomMessage message, String sessionId, ZoomMessenger messenger,
            boolean isGroup, boolean isMine, Context context, ZmBuddyMetaInfo buddyMetaInfo, MMFileContentMgr fileContentMgr) {
        MMMessageItem item = new MMMessageItem();
        // Four names receive the same id in one chained assignment. The unread marker key is the
        // message id too.
        item.messageXMPPGuid = item.messageId = item.messageXmppId = item.unreadMarkKey = message.getMessageID();
        // A root message, which has an empty thread id, uses its own id as the thread id.
        item.threadId = TextUtils.isEmpty(message.getThreadID()) ? message.getMessageID() : message.getThreadID();
        item.sessionId = sessionId;
        item.senderJid = item.fromJid = message.getSenderID();
        ZoomBuddy sender = messenger.getBuddyWithJID(message.getSenderID());
        // An unknown sender shows an empty name, except in meeting chat, which falls back to the
        // name on the message.
        item.senderName = sender == null ? "" : sender.getScreenName();
        item.messageText = message.getBody();
        item.serverSideTime = item.messageTime = item.visibleTime = message.getServerSideTime();
        item.messageState = message.getMessageState();
        item.messageDirection = isMine ? 2 : 1;
        item.isE2E = message.isE2EMessage();
        item.isComment = message.isComment();
        item.meetCardInfo = message.getMeetCardSummaryInfo();
        // A session that is found as a group is 4; any other session, even one that does not
        // exist, is 5.
        item.meetChatType = messenger.getGroupById(sessionId) != null ? 4 : 5;
        item.localFilePath = item.previewPath = message.getFilePath();
        item.fileName = message.getFilePath() == null ? null : new File(message.getFilePath()).getName();
        // Downloaded means a regular file exists at the path now. The check is not repeated later.
        item.fileDownloaded = message.getFilePath() != null && new File(message.getFilePath()).isFile();
        item.actionLink = message.getActionLink();
        item.actionLabel = message.getActionLabel();
        // Adds the sent offset, so an engine type of 10 sent by the user gives TYPE_FILE + 1 = 11.
        int sent = isMine ? 1 : 0;
        switch (message.getMessageType()) {
            case 1:
            case 5:
            case 6:
                item.messageType = TYPE_IMAGE + sent;
                break;
            case 10:
                item.messageType = TYPE_FILE + sent;
                break;
            case 15:
                item.messageType = TYPE_EXTERNAL_FILE + sent;
                break;
            case 20:
                item.messageType = TYPE_MEETING_CARD + sent;
                break;
            case 63:
                // A system line has one type for both directions.
                item.messageType = TYPE_SYSTEM;
                break;
            default:
                // Any engine type not listed falls back to a text row.
                item.messageType = TYPE_TEXT + sent;
        }
        ZoomChatSession session = messenger.getSessionById(sessionId);
        // Replies are counted only for messages that are not replies themselves and whose session
        // is found.
        item.commentsCount = item.isComment || session == null ? 0 : session.getReplies(message.getMessageID()).size();
        item.hasCommentsOdds = item.commentsCount > 0 ? 1 : 0;
        // Must come after the switch, because isSystemNotice reads messageType.
        item.isThread = !item.isComment && !item.isSystemNotice();
        // The copies are made after the fields above are final, so they match. A later change to
        // an original field is not mirrored in its copy.
        item.messageXMPPId = item.serverMessageId = item.messageId;
        item.message = item.messageText;
        item.senderId = item.senderJid;
        item.threadTime = item.serverSideTime;
        item.isE2EMessage = item.isE2E;
        item.isThreadMessage = item.isThread;
        if (message.isMeetChatMessage()) {
            // In meeting chat, meetChatType is replaced by the message's chat type, so the
            // group/one-to-one value set above is lost.
            item.meetChatType = item.sessionType = message.getChatMsgType();
            item.receiverJid = message.getReceiverJid();
            item.senderUserId = item.confUserId = messenger.getZoomMeetUserId(item.senderJid);
            item.receiverUserId = messenger.getZoomMeetUserId(item.receiverJid);
            item.senderName = sender == null ? message.getSenderName() : item.senderName;
        }
        return item;
    }

    /** The line over the unread messages, which are those after time. */
    public static MMMessageItem createAnchorItem(long time) {
        MMMessageItem item = createTailTimeItem(time);
        // Built on a time marker, then given its own type and id. Time 123 gives "anchor123",
        // which never clashes with the marker's "tail123".
        item.messageType = TYPE_UNREAD_ANCHOR;
        item.messageId = "anchor" + time;
        return item;
    }

    /** A time marker of the time. */
    public static MMMessageItem createTailTimeItem(long time) {
        MMMessageItem item = new MMMessageItem();
        item.messageType = TYPE_TIME;
        item.serverSideTime = item.messageTime = item.visibleTime = time;
        item.messageId = "tail" + time;
        return item;
    }

    /** The row of a message of the type; null for a type that no row shows. */
    public static AbsMessageView createMessageView(Context context, int type) {
        // Only types that MMMessageView shows get a row; for other types callers must handle null.
        return MMMessageView.shows(type) ? new MMMessageView(context, type) : null;
    }

    public static AbsMessageView createCommentView(Context context, int type) {
        return createMessageView(context, type);
    }

    /**
     * The holder's itemView must be an AbsMessageView, or the cast throws.
     */
    public void bindViewHolder(MMThreadAdapter.ThreadViewHolder holder) {
        ((AbsMessageView) holder.itemView).setMessageItem(this);
    }

    /** The replies loaded with the message (the chat screen shows replies in their thread instead). */
    public List<MMMessageItem> getComments() {
        return comments;
    }

    public int getMeetChatType() {
        return meetChatType;
    }

    public CharSequence getSenderDisplay() {
        return senderName;
    }

    public boolean isSentByMe(String sessionId) {
        // The session id is not read; the direction set at creation alone decides.
        return messageDirection == 2;
    }

    public boolean isDeletable() {
        // Only the user's own messages can be deleted, and system lines never can.
        return messageDirection == 2 && !isSystemNotice();
    }

    public boolean isSystemNotice() {
        return messageType == TYPE_SYSTEM;
    }

    /** System lines and meeting cards stand alone, grouped with no other message. */
    public boolean isStandalone() {
        // Both the received and the sent meeting-card types count.
        return isSystemNotice() || messageType == TYPE_MEETING_CARD || messageType == TYPE_MEETING_CARD + 1;
    }

    public boolean isE2eItem() {
        return isE2E;
    }

    public boolean isExternalFile() {
        return messageType == TYPE_EXTERNAL_FILE || messageType == TYPE_EXTERNAL_FILE + 1;
    }

    /** A picture or file that is on the device can be shared. */
    public boolean isShareable() {
        return fileDownloaded;
    }

    /** A GIF picture can be kept as one of the user's emojis. */
    public boolean isEmojiSavable() {
        // Locale.ROOT lowercases the same way on every device locale, so "PIC.GIF" always matches.
        return fileName != null && fileName.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    public String getSenderName() {
        return senderName;
    }

    public boolean isIncoming() {
        return messageDirection == 1;
    }

    public boolean isIncomingMessage() {
        return isIncoming();
    }

    /** Every message here comes through the messaging engine, a meeting's too. */
    public boolean isFromMessenger() {
        return true;
    }

    public boolean isFileMessage() {
        return messageType == TYPE_FILE || messageType == TYPE_FILE + 1 || isExternalFile();
    }

    public boolean isImageMessage() {
        return messageType == TYPE_IMAGE || messageType == TYPE_IMAGE + 1;
    }

    public boolean isVideoMessage() {
        // Videos are a kind of file message, recognised by the file name's type.
        return isFileMessage() && fileName != null && ZmMimeTypeUtils.isVideoFile(fileName);
    }

    /** This engine keeps no recalled messages. */
    public boolean isRecalled() {
        return false;
    }

    /** A message of a type that no row shows. */
    public boolean isUnsupported() {
        // Uses the same test as createMessageView, so an unsupported item is exactly one that gets
        // no row.
        return !MMMessageView.shows(messageType);
    }

    public boolean isReactionLimitReached() {
        // Asks the engine each time for the message's reaction emojis by session and id, and
        // returns true once there are 20.
        return ZoomMessengerHelper.getZoomMessenger().getThreadDataProvider()
                .getMessageEmojis(sessionId, messageXmppId).size() >= REACTION_LIMIT;
    }
}
