package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * Facts about a chat session.
 */
public class ChatSessionHelper {

    /** The chat with oneself: the signed-in user's own notes. */
    public static boolean isSingleChat(String sessionId) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        return messenger != null && messenger.getMyself().getJid().equals(sessionId);
    }
}
