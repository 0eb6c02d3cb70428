// Stands in for the app's analytics service: each event is written to the log, where nothing sends it on.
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

    /** A fixed-time reminder was chosen: eventId names the option, trackingType whether it is new. */
    public static void eventTrackRemindMeFixedTime(int trackingType, String sessionId, long serverTime, int timeout, int eventId) {
        ZMLog.i(TAG, "remind me: event %d, type %d, session %s, message time %d, timeout %d", eventId, trackingType,
                sessionId, serverTime, timeout);
    }
}
