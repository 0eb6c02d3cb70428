package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ReminderMgr;

/**
 * The kind of a reminder choice that analytics reports: a new reminder, or a change of the one that the
 * message has (the sheet was opened with its timeout).
 */
public class RemindersTracking {
    public static final int TYPE_NEW = 1;
    public static final int TYPE_CHANGE = 2;

    public static int getTrackingType(ReminderMgr.ReminderInfo reminder, int timeout) {
        return reminder != null || timeout > 0 ? TYPE_CHANGE : TYPE_NEW;
    }
}
