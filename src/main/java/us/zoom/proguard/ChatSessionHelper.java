/*
 * Answers questions about a chat session id by asking the messenger from ZoomMessengerHelper;
 * every check returns false while that messenger is null, so callers get false before it is
 * available instead of an error.
 */
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * Facts about a chat session.
 */
public class ChatSessionHelper {

    /** The chat with oneself: the signed-in user's own notes. */
    public static boolean isSingleChat(String sessionId) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // Only an exact match of the signed-in user's JID counts, and equals is called on the JID,
        // so a null sessionId gives false.
        return messenger != null && messenger.getMyself().getJid().equals(sessionId);
    }

    /** A chat of the system's own notices: neither a group's nor a contact's. */
    public static boolean isSystemSession(String sessionId) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // An id that matches neither a group nor a contact is taken as a system session, so an
        // unknown id also yields true.
        return messenger != null && messenger.getGroupById(sessionId) == null && messenger.getBuddyWithJID(sessionId) == null;
    }

    /** The meeting chat's name for isSingleChat. */
    public static boolean getSessionInfo(String sessionId) {
        return isSingleChat(sessionId);
    }
}
