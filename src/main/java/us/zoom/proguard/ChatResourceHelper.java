/*
 * Supplies the string resource id that the meeting chat shows for the receiver meaning every
 * participant.
 */
package us.zoom.proguard;

import us.zoom.videomeetings.R;

/**
 * The meeting chat's labels.
 */
public class ChatResourceHelper {
    /** "Everyone", the receiver of a message to all. */
    public static int getChatToAllResId() {
        return R.string.zm_mi_everyone_122046;
    }
}
