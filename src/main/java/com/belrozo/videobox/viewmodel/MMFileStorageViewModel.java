/*
 * Answers a chat screen's questions about a messaging session through the messenger that the
 * helper returns, and forwards slash commands to it. Each method looks the messenger up again on
 * every call and keeps no state of its own, so a missing messenger gives false or does nothing.
 */
package com.belrozo.videobox.viewmodel;

import androidx.lifecycle.ViewModel;

import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.proguard.UrlHelper;
import us.zoom.proguard.ZoomMessengerHelper;

/**
 * A chat screen's state that outlives its views: where the session's files are stored, whether its
 * input is open, and the slash commands it hands to robots.
 */
public class MMFileStorageViewModel extends ViewModel {

    /** The session's files go to a third-party storage rather than the app's own. */
    public boolean isThirdPartyStorage(String sessionId) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // Any storage type other than 0 counts as third-party; with no messenger the answer is
        // false.
        return messenger != null && messenger.groupFileStorageType(sessionId) != 0;
    }

    public boolean isInputEnabled() {
        return UrlHelper.isChatFeatureEnabled();
    }

    /** Hands the slash command text to the robot with robotJid in the session. */
    public void onSlashCommandSent(String robotJid, String sessionId, String text) {
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // A missing messenger and an unknown session id both end here, with no command sent and no
        // error reported.
        ZoomChatSession session = messenger == null ? null : messenger.getSessionById(sessionId);
        if (session != null) {
            session.sendAddonCommand(robotJid, text);
        }
    }

    public boolean isThirdPartyStorageEnabled(String sessionId) {
        return isThirdPartyStorage(sessionId);
    }
}
