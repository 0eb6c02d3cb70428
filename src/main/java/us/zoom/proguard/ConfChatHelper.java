/*
 * Collects static checks that the meeting chat's screens call to decide what to show and what to
 * allow. Participant checks look up a CmmUser by node id through GuestNameHelper and answer false
 * when there is none. Message checks combine the item's own flags with the waiting-room state. The
 * persistent-chat checks build on isPmcEnabled, and addSystemMessage and jumpToTeamChat act only
 * when those checks pass.
 */
package us.zoom.proguard;

import android.content.Intent;

import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.chat.ZmChatMultiInstHelper;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMMessageItem;


/**
 * The rules of the meeting's chat: where the user is, who the other participants are to the chat, what
 * may be done with its messages, and the team chat channel that it continues in (persistent meeting chat).
 * The methods that take an instance type (1, the meeting) ask about a participant by node id.
 */
public class ConfChatHelper {
    public static boolean isWebinar() {
        // false while there is no conference context.
        IDefaultConfContext context = ConfContextHelper.getInstance().getConfContext();
        return context != null && context.isWebinar();
    }

    public static boolean isInWaitingRoom() {
        CmmUser myself = MyUserHelper.getMyself();
        // The waiting room is read from the user's silent mode, and no current user counts as not
        // waiting, so the message checks below leave menus and reactions on in that case.
        return myself != null && myself.inSilentMode();
    }

    public static boolean isInBreakoutRoom() {
        CmmUser myself = MyUserHelper.getMyself();
        // Read from the user's breakout-meeting flag; with no current user it is false.
        return myself != null && myself.isInBOMeeting();
    }

    public static boolean isHostUser(int instType, long nodeId) {
        // A node id with no participant behind it gives false.
        CmmUser user = GuestNameHelper.getUserById(nodeId);
        return user != null && user.isHost();
    }

    public static boolean isCoHostUser(int instType, long nodeId) {
        CmmUser user = GuestNameHelper.getUserById(nodeId);
        return user != null && user.isCoHost();
    }

    /** The host, a co-host or a breakout room's moderator. */
    public static boolean isPrivilegedUser(int instType, long nodeId) {
        CmmUser user = GuestNameHelper.getUserById(nodeId);
        // Holding any one of the three roles is enough.
        return user != null && (user.isHost() || user.isCoHost() || user.isBOModerator());
    }

    /** A participant in the meeting, not one of the chat's groups (node ids 0 to 3). */
    public static boolean isUserOfType(int instType, long nodeId) {
        // Only whether a participant exists under this node id is checked; the participant's role
        // plays no part.
        return GuestNameHelper.getUserById(nodeId) != null;
    }

    public static boolean isUserOfRole(int instType, long nodeId) {
        // Gives the same answer as isUserOfType, so any participant passes whatever their role.
        return isUserOfType(instType, nodeId);
    }

    /** Under the rights that keep attendees to the hosts (3 and 5), an attendee chats in private with a host only. */
    public static boolean isChatAllowedWithUser(int instType, long nodeId) {
        // Reduces to isPrivilegedUser, so a private chat is allowed with the host, a co-host or a
        // breakout moderator and with no one else.
        return isPrivilegedUser(instType, nodeId);
    }

    /** The meeting engine here fixes no receiver for attendees. */
    public static boolean isFixedChatTarget() {
        return false;
    }

    /**
     * Same as isFixedChatTarget, so it is always false.
     */
    public static boolean isChatTargetFixed() {
        return isFixedChatTarget();
    }

    /** Breakout rooms here chat only inside the room. */
    public static boolean isCrossBOChatAllowed() {
        return false;
    }

    /** Everyone in the green room can be written to while the user is in it. */
    public static boolean isCcPanelistsChatAllowed() {
        // Asks GRMgr each time, so it turns false as soon as the user leaves the green room.
        return GRMgr.getInstance().isInGR();
    }

    public static boolean canChatToEveryoneInGR() {
        return isCcPanelistsChatAllowed();
    }

    public static ZoomQABuddy getBuddyByNodeId(long nodeId) {
        // null when no Q&A component is available.
        ZoomQAComponent component = ZoomQAHelper.getQAComponent();
        return component == null ? null : component.getBuddyByNodeId(nodeId);
    }

    public static ZoomQABuddy getBuddyByJid(String jid) {
        ZoomQAComponent component = ZoomQAHelper.getQAComponent();
        return component == null ? null : component.getBuddyByJid(jid);
    }

    /**
     * The same resource as ChatResourceHelper's label, so the two labels always match.
     */
    public static int getAllAttendeesNameRes() {
        return ChatResourceHelper.getChatToAllResId();
    }

    // ---- what may be done with a message ----

    /** The waiting room's chat has no menu. */
    public static boolean isMessageMenuEnabled() {
        return !isInWaitingRoom();
    }

    public static boolean isReactionDisabled(MMMessageItem item) {
        // Either condition alone turns reactions off.
        return ReactionHelper.isReactionDisabled(item) || isInWaitingRoom();
    }

    /** Replies in a thread are to a thread's root. */
    public static boolean isCommentDisabled(MMMessageItem item) {
        // A null item counts as disabled, and canReply is its exact opposite, so replying needs a
        // non-null root message and a user outside the waiting room.
        return item == null || item.isComment || isInWaitingRoom();
    }

    public static boolean canReply(MMMessageItem item) {
        return !isCommentDisabled(item);
    }

    public static boolean canCopyText() {
        // Copying is allowed only when the messenger's copy option equals 1; any other value turns
        // it off.
        return ZoomMessengerHelper.getZoomMessenger().msgCopyGetOption() == 1;
    }

    /** The user edits their own sent texts. */
    public static boolean canEditMessage(MMMessageItem item) {
        // Only items whose messageType is exactly TYPE_TEXT + 1 pass; a null item or being in the
        // waiting room turns editing off.
        return item != null && item.messageType == MMMessageItem.TYPE_TEXT + 1 && !isInWaitingRoom();
    }

    /** The user deletes their own messages; the hosts delete any. */
    public static boolean canDeleteMessage(MMMessageItem item) {
        // Either the item itself is deletable, or the user is host, co-host or breakout moderator
        // and the item is not a system notice. Unlike the checks above, item must be non-null
        // here.
        return item.isDeletable() || (!item.isSystemNotice() && ZmChatMultiInstHelper.getInstance().isHostCoHostBOModerator());
    }

    /** Adds a system line to the meeting's chat, once: it tells that the chat continues in team chat. */
    public static void addSystemMessage(String text, int type) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // The meeting chat's session is found by the id that getSeesionID returns.
        ZoomChatSession session = messenger.getSessionById(messenger.getSeesionID());
        if (!isPmcEnabled() || session == null) {
            return;
        }
        // A message of the same type whose body has the same characters means the line is already
        // there, so it is never inserted twice; text must be non-null.
        for (ZoomMessage message : session.getMessages()) {
            if (message.getMessageType() == type && text.contentEquals(message.getBody())) {
                return;
            }
        }
        // The time is passed in whole seconds: 12345678 ms becomes 12345.
        messenger.insertSystemMessage(session.getSessionId(), "", text, System.currentTimeMillis() / 1000, false, type, null);
    }

    // ---- the team chat channel of the meeting's chat ----

    public static boolean isPmcEnabled() {
        // Persistent chat counts as on whenever the messenger reports any non-null channel id.
        return ZoomMessengerHelper.getZoomMessenger().getZoomMeetPMCChannelID() != null;
    }

    public static boolean isBelongToPmcTeamChat() {
        // Both must hold: persistent chat is on, and the conference context says the user belongs
        // to its team chat.
        return isPmcEnabled() && ConfContextHelper.getInstance().isPmcBelongTo();
    }

    /** The user, from outside the host's account, is no member of the channel. */
    public static boolean isPmcGuest() {
        CmmUser myself = MyUserHelper.getMyself();
        // A member of the channel is never a guest here, even when their CmmUser is flagged as a
        // guest.
        return isPmcEnabled() && !isBelongToPmcTeamChat() && myself != null && myself.isGuest();
    }

    /** The meeting's chat continues in a group chat rather than a channel. */
    public static boolean isPmcGroupChat() {
        ZoomGroup group = ZoomMessengerHelper.getZoomMessenger().getGroupById(ConfContextHelper.getInstance().getPmcGroupId());
        // A group found under the persistent chat's group id that is not a room means a group
        // chat; when no group is found the answer is false.
        return isPmcEnabled() && group != null && !group.isRoom();
    }

    public static boolean isPmcTeamChatDisabled() {
        // Persistent chat is on while IM is off for the user, and canJumpToTeamChat then refuses,
        // so the continuation cannot be opened.
        return isPmcEnabled() && !ZoomMessengerHelper.isIMEnabled();
    }

    public static boolean canJumpToTeamChat() {
        // All three are needed: membership, a group id to open and IM on; otherwise jumpToTeamChat
        // does nothing.
        return isBelongToPmcTeamChat() && ConfContextHelper.getInstance().getPmcGroupId() != null && ZoomMessengerHelper.isIMEnabled();
    }

    /** Opens the channel that the meeting's chat continues in. */
    public static void jumpToTeamChat() {
        // Checks again, so callers may call it unconditionally; it returns without any notice when
        // the jump is not possible.
        if (!canJumpToTeamChat()) {
            return;
        }
        VideoBoxApplication app = VideoBoxApplication.getNonNullInstance();
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK; the chat
        // screen gets isGroup true and the persistent chat's group id as groupId.
        app.startActivity(new Intent(app, MMChatActivity.class).putExtra("isGroup", true)
                .putExtra("groupId", ConfContextHelper.getInstance().getPmcGroupId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
