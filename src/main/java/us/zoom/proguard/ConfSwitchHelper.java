/*
 * Answers a single yes-or-no question with a constant, so every caller sees switching as allowed.
 */
package us.zoom.proguard;

/**
 * Whether the user may leave the meeting in progress to start another.
 */
public class ConfSwitchHelper {

    /** One meeting runs at a time, and the one in progress may always be left for another. */
    public static boolean canSwitchConf() {
        return true;
    }
}
