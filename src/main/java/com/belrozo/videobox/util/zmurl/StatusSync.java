/*
 * A process-wide singleton that stores the meeting-chat mute flag in the app's preferences, so the
 * value survives the meeting and app restarts.
 */
package com.belrozo.videobox.util.zmurl;

import us.zoom.libtools.storage.PreferenceUtil;

/**
 * The user's settings of the meeting that outlive it: whether meeting chat messages notify.
 */
public class StatusSync {
    private static final String KEY_CHAT_MUTED = "meeting_chat_muted";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final StatusSync instance = new StatusSync();

    public static StatusSync getInstance() {
        return instance;
    }

    public boolean isChatMuted() {
        // False, meaning not muted, until setChatMuted has stored a value.
        return PreferenceUtil.readBooleanValue(KEY_CHAT_MUTED, false);
    }

    public void setChatMuted(boolean muted) {
        PreferenceUtil.saveBooleanValue(KEY_CHAT_MUTED, muted);
    }
}
