/*
 * Reports being in a meeting when MeetingStateHelper's state equals 2, and only then.
 */
package us.zoom.proguard;

/**
 * Whether the user is in a meeting.
 */
public class ConfStateHelper {

    public static boolean isInConf() {
        return MeetingStateHelper.getState() == 2;
    }
}
