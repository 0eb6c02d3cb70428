package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ReminderMgr;

/**
 * The reminders of messages, as the messaging engine keeps them: a message is known by its session and
 * its server time, and a reminder is due timeout seconds after it is set.
 */
public class ReminderRepository {
    private static final ReminderRepository instance = new ReminderRepository();

    public static ReminderRepository getInstance() {
        return instance;
    }

    private static ReminderMgr reminderMgr() {
        return ZoomMessengerHelper.getZoomMessenger().getReminderMgr();
    }

    public boolean isReminderEnabled() {
        return reminderMgr().isReminderEnabled();
    }

    public ReminderMgr.ReminderInfo findReminder(String sessionId, long serverTime) {
        return reminderMgr().findReminder(sessionId, serverTime);
    }

    public ReminderMgr.ReminderInfo getReminderInfo(String sessionId, long serverTime) {
        return findReminder(sessionId, serverTime);
    }

    /** 0 when it is set. */
    public int setReminder(String sessionId, long serverTime, int timeout, String note) {
        return reminderMgr().setReminder(sessionId, serverTime, timeout, note);
    }
}
