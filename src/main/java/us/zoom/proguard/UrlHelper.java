package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.Locale;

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
}
