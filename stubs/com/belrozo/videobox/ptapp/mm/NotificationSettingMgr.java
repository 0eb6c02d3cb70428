// Stands in for the native messaging engine's notification settings: which chats are muted. A change is
// told to NotificationSettingUI's listeners.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.NotificationSettingUI;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NotificationSettingMgr {
    private final Set<String> mutedSessions = new HashSet<>();

    public boolean isMutedSession(String sessionId) {
        return mutedSessions.contains(sessionId);
    }

    public void setMuted(String sessionId, boolean muted) {
        if (muted ? mutedSessions.add(sessionId) : mutedSessions.remove(sessionId)) {
            NotificationSettingUI.getInstance().notifyMUCSettingUpdated(Collections.singletonList(sessionId));
        }
    }
}
