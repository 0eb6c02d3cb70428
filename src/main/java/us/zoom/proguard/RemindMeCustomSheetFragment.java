package us.zoom.proguard;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.belrozo.videobox.ptapp.mm.ReminderMgr;

import java.util.Calendar;

import us.zoom.videomeetings.R;

/**
 * The remind-me sheet's custom option: the user picks the day and time of the message's reminder. The
 * pickers start at the time that the message's reminder is due (or now).
 */
public class RemindMeCustomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_SERVER_TIME = "server_time";
    private DatePicker datePicker;
    private TimePicker timePicker;

    /** The reminder's timeout counts from when it was set, so the sheet reads the reminder's due time instead. */
    public static RemindMeCustomSheetFragment newInstance(String sessionId, long serverTime, int timeout) {
        Bundle args = new Bundle();
        args.putString(KEY_SESSION_ID, sessionId);
        args.putLong(KEY_SERVER_TIME, serverTime);
        RemindMeCustomSheetFragment fragment = new RemindMeCustomSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ZMDialog_Material_Transparent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_remind_me_custom_sheet, container, false);
        datePicker = view.findViewById(R.id.datePicker);
        timePicker = view.findViewById(R.id.timePicker);
        Calendar start = Calendar.getInstance();
        ReminderMgr.ReminderInfo reminder = ReminderRepository.getInstance().getReminderInfo(
                requireArguments().getString(KEY_SESSION_ID), requireArguments().getLong(KEY_SERVER_TIME));
        if (reminder != null) {
            start.setTimeInMillis(reminder.getDueTime());
        }
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(start.get(Calendar.MINUTE));
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnSave).setOnClickListener(this);
        return view;
    }

    /** Save sets the reminder for the picked time, keeping the message's note; a time not ahead fails. */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSave) {
            Calendar picked = Calendar.getInstance();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute(), 0);
            String sessionId = requireArguments().getString(KEY_SESSION_ID);
            long serverTime = requireArguments().getLong(KEY_SERVER_TIME);
            ReminderRepository repository = ReminderRepository.getInstance();
            ReminderMgr.ReminderInfo reminder = repository.getReminderInfo(sessionId, serverTime);
            int timeout = (int) ((picked.getTimeInMillis() - System.currentTimeMillis()) / 1000);
            if (repository.setReminder(sessionId, serverTime, timeout, reminder == null ? "" : reminder.getNote()) != 0) {
                ToastHelper.show(getString(R.string.zm_mm_reminders_reminder_error_285622), Toast.LENGTH_LONG);
            }
        }
        dismiss();
    }
}
