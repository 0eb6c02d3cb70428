// Stands in for the app core's usage analytics: each event goes to the log.
package com.belrozo.videobox.ptapp;

import us.zoom.core.helper.ZMLog;

public class ZoomLogEventTracking {
    private static final String TAG = "ZoomLogEventTracking";

    public static void eventTrackChatSearch(String sessionId) {
        ZMLog.i(TAG, "chat search in %s", sessionId);
    }

    public static void eventTrackChatHeaderVideoCall(String sessionId) {
        ZMLog.i(TAG, "video call from the header of %s", sessionId);
    }

    public static void eventTrackChatHeaderAudioCall(boolean isGroup) {
        ZMLog.i(TAG, "audio call from the header of a %s", isGroup ? "group" : "one-to-one chat");
    }
}
