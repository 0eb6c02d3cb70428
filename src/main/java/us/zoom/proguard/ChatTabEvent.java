/*
 * Carries one immutable tab index to whatever listens for it on the event bus.
 */
package us.zoom.proguard;

/**
 * Posted on the event bus to show a tab of the chats screen (0 the chats).
 */
public class ChatTabEvent {
    public final int tab;

    public ChatTabEvent(int tab) {
        this.tab = tab;
    }
}
