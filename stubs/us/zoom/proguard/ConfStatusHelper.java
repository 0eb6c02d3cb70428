// Stands in for the meeting engine's status queries about the meeting's chat: whether it is off, for
// whom, whether the hosts may chat with the waiting room, and the legal notice that an archived chat shows.
package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.confinst.DefaultConfInst;

import us.zoom.videomeetings.R;

public class ConfStatusHelper {
    private static DefaultConfInst meeting() {
        return ConfContextHelper.getInstance().getMeeting();
    }

    /** The host turned the meeting's chat off. */
    public static boolean isChatDisabled() {
        return meeting().isChatDisabled();
    }

    public static boolean isChatDisabledInMeeting() {
        return isChatDisabled();
    }

    /** The chat is off for the whole meeting, which hides it behind its notice. */
    public static boolean isInMaskMode() {
        return isChatDisabled();
    }

    /** Attendees may not chat, and the user is one. */
    public static boolean isAttendeeChatDisabled() {
        CmmUser myself = MyUserHelper.getMyself();
        boolean attendee = myself != null && !myself.isHost() && !myself.isCoHost() && !myself.isBOModerator();
        return attendee && !meeting().isAllowAttendeeOrWaitingRoomerChat();
    }

    /** The user's organisation keeps its people out of meeting chats by its data-loss-prevention policy. */
    public static boolean isChatDisabledByDlp() {
        return meeting().isChatHiddenForMyOrg();
    }

    public static boolean isHideChatForMyOrg() {
        return isChatDisabledByDlp();
    }

    /** The hosts may chat with those in the waiting room. */
    public static boolean isPrivilegedChatAllowed() {
        return meeting().isWaitingRoomChatEnabled();
    }

    /** The notice's question and its text (string ids), or two 0 when the meeting's chat has no notice. */
    public static int[] getLegalNoticeIds() {
        return meeting().hasLegalNotice() ? new int[] {R.string.zm_legal_notice_question_chat, R.string.zm_legal_notice_chat}
                : new int[] {0, 0};
    }
}
