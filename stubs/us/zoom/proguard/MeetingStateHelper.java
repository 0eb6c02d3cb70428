// Stands in for the meeting engine, which this app doesn't run: it keeps whether the user is in a meeting
// (state 2) and what the meeting was started for; starting, joining and inviting only record that.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

import us.zoom.core.helper.ZMLog;

public class MeetingStateHelper {
    private static final String TAG = "MeetingStateHelper";
    private static int state;
    private static final List<String> invitees = new ArrayList<>();

    /** The meeting engine starts with the app, in no meeting. */
    public static void start() {
        state = 0;
        invitees.clear();
    }

    /** 0 no meeting, 2 in a meeting. */
    public static int getState() {
        return state;
    }

    /** Starts a meeting with a chat's people, with or without video. */
    public static void startMeeting(String sessionId, boolean video) {
        state = 2;
        ZMLog.i(TAG, "%s meeting with %s", video ? "video" : "audio", sessionId);
    }

    /** Joins the meeting with the number. */
    public static void joinMeeting(String meetingNumber) {
        state = 2;
        ZMLog.i(TAG, "joined meeting %s", meetingNumber);
    }

    /** Invites the contact into the meeting in progress; false when there is none. */
    public static boolean invite(String jid) {
        return state == 2 && invitees.add(jid);
    }
}
