/*
 * Holds the fixed layout decisions of the meeting's screens as constants.
 */
package us.zoom.proguard;

/**
 * Where the meeting's screens put their controls.
 */
public class ConfLayoutHelper {
    /** The meeting chat's title bar keeps its button that mutes the chat's notifications. */
    public static boolean shouldHideMuteButton() {
        return false;
    }
}
