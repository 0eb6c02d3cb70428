package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.Locale;

import us.zoom.videomeetings.R;

/**
 * Facts about chat sessions and attachment paths that the chat screens ask.
 */
public class UrlHelper {

    /** A mention of everyone in a group goes out under the group's own id. */
    public static String getAtAllJid(String sessionId) {
        return sessionId;
    }

    public static boolean isE2EChat(String sessionId) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        ZoomChatSession session = messenger == null ? null : messenger.getSessionById(sessionId);
        return session != null && session.isE2E();
    }

    /** A GIF by its extension, or by its header for a file. */
    public static boolean isGifFile(String path) {
        return path != null && (path.toLowerCase(Locale.ROOT).endsWith(".gif") || "image/gif".equals(ImageCompressUtil.getImageMimeType(path)));
    }

    /** Videos go out as playable video messages, with a preview picture. */
    public static boolean isVideoMessageEnabled() {
        return true;
    }

    public static boolean isChatFeatureEnabled() {
        return !ZoomMessengerHelper.isChatDisabled();
    }

    /** A phone number: "+" and 7 to 15 digits. */
    public static boolean isPhoneNumber(String text) {
        return text.matches("\\+\\d{7,15}");
    }

    /** A phone extension: 3 to 6 digits. */
    public static boolean isSipNumber(String text) {
        return text.matches("\\d{3,6}");
    }

    /** A meeting's number: 9 to 11 digits. */
    public static boolean isMeetingNumber(String text) {
        return text.matches("\\d{9,11}");
    }

    public static boolean isQuoteEnabled() {
        return true;
    }

    public static boolean isThreadReplyEnabled() {
        return true;
    }

    /** Files kept in other services may be shared out of the app. */
    public static boolean isExternalFileShareEnabled() {
        return true;
    }

    /** Quoting adds to the chat, which an announcements-only group allows its owner and admins alone. */
    public static boolean canQuoteInGroup(String groupId) {
        ZoomGroup group = ZoomMessengerHelper.getZoomMessenger().getGroupById(groupId);
        return group != null && (!group.isBroadcast() || isChannelAdmin(groupId));
    }

    public static boolean isChannelAdmin(String groupId) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        ZoomGroup group = messenger.getGroupById(groupId);
        return group != null && group.isOwnerOrAdmin(messenger.getMyself().getJid());
    }

    public static boolean isChannel(String sessionId) {
        ZoomGroup group = ZoomMessengerHelper.getZoomMessenger().getGroupById(sessionId);
        return group != null && group.isRoom();
    }

    /** The background of a classification label of the colour ("red" or another). */
    public static int getClassificationColor(String color, boolean isLabel) {
        return "red".equals(color) ? R.color.zm_classification_red : R.color.zm_classification_default;
    }

    /** A channel where only its admins post. */
    public static boolean isAnnouncementSession(String sessionId) {
        ZoomGroup group = ZoomMessengerHelper.getZoomMessenger().getGroupById(sessionId);
        return group != null && group.isBroadcast();
    }

    /** A file given by a content Uri, which is read through its provider. */
    public static boolean isContentPath(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isPlayableVideoEnabled() {
        return isVideoMessageEnabled();
    }

    public static boolean canQuoteInSession(String sessionId) {
        return canQuoteInGroup(sessionId);
    }
}
