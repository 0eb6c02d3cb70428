// Stands in for the messaging engine's reminders: "remind me about this message", kept per message (its
// session and server time) with the delay in seconds from when it was set and a note, and the setting
// that turns reminders on or off (on unless setReminderEnabled(false), as the user would).
package com.belrozo.videobox.ptapp.mm;

import java.util.HashMap;
import java.util.Map;

public class ReminderMgr {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;
    private final Map<String, ReminderInfo> reminders = new HashMap<>();
    private boolean enabled = true;

    public static class ReminderInfo {
        private final int timeout;
        private final String note;
        private final long dueTime;

        ReminderInfo(int timeout, String note, long dueTime) {
            this.timeout = timeout;
            this.note = note;
            this.dueTime = dueTime;
        }

        /** Seconds from when it was set. */
        public int getTimeout() {
            return timeout;
        }

        public String getNote() {
            return note;
        }

        /** When it is due, in milliseconds. */
        public long getDueTime() {
            return dueTime;
        }
    }

    private static String key(String sessionId, long serverTime) {
        return sessionId + "/" + serverTime;
    }

    public boolean isReminderEnabled() {
        return enabled;
    }

    public void setReminderEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ReminderInfo findReminder(String sessionId, long serverTime) {
        return reminders.get(key(sessionId, serverTime));
    }

    /** Sets or replaces the message's reminder; it fails while reminders are off or when it would be due now or earlier. */
    public int setReminder(String sessionId, long serverTime, int timeout, String note) {
        if (!enabled || timeout <= 0) {
            return RESULT_FAILED;
        }
        reminders.put(key(sessionId, serverTime), new ReminderInfo(timeout, note, System.currentTimeMillis() + timeout * 1000L));
        return RESULT_OK;
    }
}
