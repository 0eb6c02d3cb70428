/*
 * Decides whether a message offers reactions, and a null message never does; the message sheet
 * checks this before drawing its quick reaction row.
 */
package us.zoom.proguard;

import com.belrozo.videobox.view.mm.MMMessageItem;

public class ReactionHelper {

    /** System lines, time markers and messages not yet sent take no reactions. */
    public static boolean isReactionDisabled(MMMessageItem item) {
        return item == null || item.isSystemNotice() || item.messageType == MMMessageItem.TYPE_TIME || item.messageState == 4;
    }
}
