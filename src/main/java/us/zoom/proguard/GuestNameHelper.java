/*
 * Answers chat questions about meeting participants from the conference's user list; canSendTo
 * relies on getUserById, which gives null once a participant has left.
 */
package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.view.ConfChatAttendeeItem;

/**
 * The meeting's guests (participants from outside the host's account) in its chat: who they are, the
 * notices of their joining and leaving, and whom a message may still go to.
 */
public class GuestNameHelper {
    public static int getEveryoneLabelRes() {
        return ChatResourceHelper.getChatToAllResId();
    }

    /**
     * A null user counts as no guest.
     */
    public static boolean isGuestUser(CmmUser user) {
        return user != null && user.isGuest();
    }

    public static CmmUser getUserById(long nodeId) {
        return UserListHelper.getUserList().getUserById(nodeId);
    }

    /** The id of a notice message, made from its text: its letters and digits, cut to max characters. */
    public static String buildMessageId(String text, int max) {
        // Each run of other characters becomes one underscore, so "Hi, Ann!" gives "Hi_Ann_", and
        // max 5 then cuts it to "Hi_An"; a null text gives an empty id.
        String id = text == null ? "" : text.replaceAll("[^\\p{L}\\p{N}]+", "_");
        return id.length() > max ? id.substring(0, max) : id;
    }

    /** A message may go to a group of the chat (node id 0 to 3), or to a participant who is still in the meeting. */
    public static boolean canSendTo(ConfChatAttendeeItem target) {
        // Ids below 4 pass without a lookup, and a null target passes too.
        return target == null || target.nodeID < 4 || getUserById(target.nodeID) != null;
    }
}
