/*
 * Checks the reminder sheet that a message's actions show. Each test opens the list activity,
 * shows the sheet through newInstance with a fixed session and message time, and clicks option
 * rows by adapter position. It then reads the outcome back from the messenger's ReminderMgr, keyed
 * by that same session and time. Row 1 gives a one-hour reminder, and row 5 swaps in the custom
 * date-and-time sheet under the same tag. Toasts are read through ShadowToast.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.MMChatsListActivity;
import com.belrozo.videobox.ptapp.mm.ReminderMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import us.zoom.proguard.RemindMeCustomSheetFragment;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.videomeetings.R;

/** The sheet is shown as a message's actions would show it: newInstance with the message's session and time. */
@RunWith(RobolectricTestRunner.class)
public class RemindMeSheetFragmentTest {
    private static final String SESSION = "design-team";
    /**
     * Used with SESSION only as the key of the reminder; due times count from the current clock,
     * not from this value.
     */
    private static final long MESSAGE_TIME = 1715686300000L;
    private MMChatsListActivity activity;
    private RemindMeSheetFragment sheet;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MMChatsListActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** timeout: the seconds of the message's reminder, 0 for none. */
    private void show(int timeout) {
        sheet = RemindMeSheetFragment.newInstance(SESSION, MESSAGE_TIME, timeout);
        // The custom sheet is later found under this same tag.
        sheet.show(activity.getSupportFragmentManager(), RemindMeSheetFragment.TAG);
        idle();
    }

    private void choose(int position) {
        RecyclerView options = sheet.requireDialog().findViewById(R.id.recyclerView);
        // Returns null for a row that is not bound, so a position outside the laid-out list fails
        // here.
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static ReminderMgr reminders() {
        return ZoomMessengerHelper.getZoomMessenger().getReminderMgr();
    }

    @Test
    public void oneHourSetsTheMessagesReminderAnHourAhead() {
        show(0);
        // Taken just before the choice, so the due time should be about chosenAt plus 3,600,000
        // ms. The one-minute allowance covers the click and the drain.
        long chosenAt = System.currentTimeMillis();
        choose(1);
        ReminderMgr.ReminderInfo reminder = reminders().findReminder(SESSION, MESSAGE_TIME);
        assertEquals(3600, reminder.getTimeout());
        assertTrue(Math.abs(reminder.getDueTime() - chosenAt - 3600_000L) < 60_000L);
        // Choosing an option dismisses the sheet.
        assertFalse(sheet.isAdded());
    }

    @Test
    public void customOpensThePickerWhoseTimeSetsTheReminder() {
        show(0);
        choose(5);
        Fragment custom = activity.getSupportFragmentManager().findFragmentByTag(RemindMeSheetFragment.TAG);
        assertTrue(custom instanceof RemindMeCustomSheetFragment);
        // Opening the custom sheet sets no reminder by itself.
        assertNull(reminders().findReminder(SESSION, MESSAGE_TIME));

        Calendar dayAfter = Calendar.getInstance();
        dayAfter.add(Calendar.DAY_OF_YEAR, 2);
        dayAfter.set(Calendar.HOUR_OF_DAY, 10);
        // Seconds are zeroed but milliseconds are not, which the one-minute allowance in the final
        // check absorbs.
        dayAfter.set(Calendar.SECOND, 0);
        Dialog dialog = ((RemindMeCustomSheetFragment) custom).requireDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(dayAfter.get(Calendar.YEAR), dayAfter.get(Calendar.MONTH),
                dayAfter.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = dialog.findViewById(R.id.timePicker);
        timePicker.setCurrentHour(10);
        timePicker.setCurrentMinute(dayAfter.get(Calendar.MINUTE));
        // Saving is what stores the reminder, at the date and time written into the two pickers.
        dialog.findViewById(R.id.btnSave).performClick();
        idle();
        long dueTime = reminders().findReminder(SESSION, MESSAGE_TIME).getDueTime();
        assertTrue(Math.abs(dueTime - dayAfter.getTimeInMillis()) < 60_000L);
    }

    @Test
    public void customPickerStartsAtTheRemindersDueTime() throws InterruptedException {
        // Due an hour ahead in a minute's 59th second; two seconds on, now plus the timeout is in the next minute.
        int timeout = 3600 + (int) ((118_999 - System.currentTimeMillis() % 60_000) % 60_000 / 1000);
        reminders().setReminder(SESSION, MESSAGE_TIME, timeout, "");
        // After the two seconds, now plus the timeout falls in the following minute, so a picker
        // set from it would differ from one set from the stored due time.
        Thread.sleep(2000);
        show(timeout);
        choose(5);
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(reminders().findReminder(SESSION, MESSAGE_TIME).getDueTime());
        TimePicker picker = ((RemindMeCustomSheetFragment) activity.getSupportFragmentManager().findFragmentByTag(RemindMeSheetFragment.TAG))
                .requireDialog().findViewById(R.id.timePicker);
        assertEquals(due.get(Calendar.MINUTE), (int) picker.getCurrentMinute());
    }

    @Test
    public void reminderTurnedOffShowsTheToastAndCloses() {
        // Turned off before showing, the sheet shows the disabled toast and removes itself at
        // once.
        reminders().setReminderEnabled(false);
        show(0);
        assertEquals(activity.getString(R.string.zm_mm_reminders_disabled_285622), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void reminderThatCantBeSetShowsTheError() {
        show(0);
        // Turned off only after showing, the sheet stays; the choice then fails with the error
        // toast, and nothing is stored.
        reminders().setReminderEnabled(false);
        choose(0);
        assertEquals(activity.getString(R.string.zm_mm_reminders_reminder_error_285622), ShadowToast.getTextOfLatestToast());
        assertNull(reminders().findReminder(SESSION, MESSAGE_TIME));
    }
}
