/*
 * Gives callers a refresh hook that does no work, so calling it at any time has no effect.
 */
package us.zoom.proguard;

/**
 * Redraws the meeting's screen around its chat. This app shows the meeting's chat alone, and the chat
 * redraws itself, so there is nothing more to redraw.
 */
public class ConfUiRefresher {
    public static void refresh() {
    }
}
