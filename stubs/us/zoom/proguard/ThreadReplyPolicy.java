// Stands in for the messaging server's policy on replies whose sending failed: mode 0 shows them at the
// end of the chat.
package us.zoom.proguard;

public class ThreadReplyPolicy {

    public static int getReplyMode() {
        return 0;
    }
}
