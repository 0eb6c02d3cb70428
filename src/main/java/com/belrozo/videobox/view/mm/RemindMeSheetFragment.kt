/*
 * Shows a bottom sheet of reminder choices for one message, identified by a session id and a
 * server time, and saves the chosen delay through the reminder repository. newInstance puts these
 * values into the arguments bundle, and they are copied into companion fields when the view is
 * inflated. Those fields are shared by every instance of the class. Picking a fixed option logs a
 * tracking event, converts the delay to seconds, stores it with any existing note and dismisses.
 * The zero-delay option dismisses and opens the custom picker instead, and if reminders are
 * disabled the sheet toasts and closes once its view exists.
 */
package com.belrozo.videobox.view.mm

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belrozo.videobox.ptapp.ZoomLogEventTracking
import java.util.Calendar
import us.zoom.proguard.UIUtils
import us.zoom.proguard.ToastHelper
import us.zoom.proguard.RemindMeItem
import us.zoom.proguard.ReminderRepository
import us.zoom.proguard.RemindersTracking
import us.zoom.proguard.RemindMeCustomSheetFragment
import us.zoom.proguard.RemindMeViewModel
import us.zoom.proguard.RemindMeViewModelFactory
import us.zoom.proguard.RemindMeSheetBinding
import us.zoom.proguard.RemindMeAdapter
import us.zoom.videomeetings.R

class RemindMeSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroy; getBinding throws a NullPointerException
     * outside that span.
     */
    private var binding: RemindMeSheetBinding? = null
    /**
     * Created in onViewCreated, after the option list is built, and read in onClick.
     */
    private lateinit var viewModel: RemindMeViewModel
    private lateinit var adapter: RemindMeAdapter

    companion object {
        @JvmField
        val TAG = "RemindMeSheetFragment"

        private const val KEY_SESSION_ID = "session_id"

        private const val KEY_SERVER_TIME = "server_time"

        private const val KEY_TIMEOUT = "timeout"

        private const val TOMORROW_OFFSET = 1

        private const val NEXT_MONDAY_OFFSET = 2

        /**
         * Filled from arguments in initReminderOptions and again in onClick, then read by tracking
         * and showCustomReminder. As companion fields, they hold whatever any instance wrote last.
         */
        private var sessionId: String = ""

        private var serverTime: Long = 0

        private var timeout: Int = 0

        /**
         * Runs from the show listener, once the dialog's views exist, and forces the Material
         * sheet container to expanded so the full list shows rather than a peek. If the container
         * isn't found, nothing changes.
         */
        private fun expandBottomSheet(dialogInterface: DialogInterface) {
            val dialog = dialogInterface as BottomSheetDialog
            val sheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

            sheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        @JvmStatic
        fun newInstance(sessionId: String, serverTime: Long, timeout: Int) = RemindMeSheetFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_SESSION_ID, sessionId)
                putLong(KEY_SERVER_TIME, serverTime)
                putInt(KEY_TIMEOUT, timeout)
            }
        }
    }

    private fun getBinding(): RemindMeSheetBinding {
        return binding!!
    }

    private fun initReminderOptions() {
        arguments?.let { args ->
            sessionId = args.getString(KEY_SESSION_ID, "")
            serverTime = args.getLong(KEY_SERVER_TIME)
            timeout = args.getInt(KEY_TIMEOUT)
        }

        // Row order matters because onClick looks items up by adapter position. Fixed delays are
        // in milliseconds, e.g. 30 * 60 * 1000 = 1,800,000 for thirty minutes.
        val itemList = mutableListOf<RemindMeItem>()

        itemList.add(
            RemindMeItem(
                getString(R.string.zm_mm_reminders_me_in_thirty_minutes_285622),
                30 * 60 * 1000L,
                172
            )
        )

        itemList.add(
            RemindMeItem(
                getString(R.string.zm_mm_reminders_me_in_an_hour_285622),
                60 * 60 * 1000L,
                173
            )
        )

        itemList.add(
            RemindMeItem(
                getString(R.string.zm_mm_reminders_in_three_hours_285622),
                3 * 60 * 60 * 1000L,
                174
            )
        )

        // Computed when the list is built, so the delay is measured from when the sheet opened,
        // not from the click.
        itemList.add(
            RemindMeItem(
                getString(R.string.zm_mm_reminders_in_tomorrow_at_nine_285622),
                computeDelayMillis(TOMORROW_OFFSET),
                175
            )
        )

        itemList.add(
            RemindMeItem(
                getString(R.string.zm_mm_reminders_next_monday_414206),
                computeDelayMillis(NEXT_MONDAY_OFFSET),
                176
            )
        )
        // Its delay equals customDelay, which onClick tests to open the custom picker.
        itemList.add(
            RemindMeItem(
                getString(R.string.zm_mm_reminders_custom_285622),
                customDelay,
                177
            )
        )
        // The fragment is the click listener, so row clicks arrive in onClick.
        adapter = RemindMeAdapter(itemList, this)

        getBinding().recyclerView.adapter = adapter
    }

    // A delay of zero marks the custom option, which opens its own picker
    private val customDelay: Long = 0L


    private fun setupViews() {
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

        ContextCompat.getDrawable(requireContext(), R.drawable.zm_divider_line_decoration)?.let { dr ->
            dividerItemDecoration.setDrawable(dr)
        }

        getBinding().recyclerView.addItemDecoration(dividerItemDecoration)
        getBinding().btnCancel.setOnClickListener(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `theme` property read in onCreateDialog returns the style set here.
        setStyle(STYLE_NORMAL, R.style.ZMDialog_Material_Transparent);
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        bottomSheetDialog.setOnShowListener { expandBottomSheet(it) }
        return bottomSheetDialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        // Must come before setupViews and initReminderOptions, since both go through getBinding.
        binding = RemindMeSheetBinding.inflate(inflater, container, false)
        setupViews()
        initReminderOptions()
        return getBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // On wide layouts the sheet is half the display width, bottom-centered. For example, a
        // 1600 px display gives an 800 px sheet.
        if (UIUtils.isWideLayout(requireContext())) {
            val w = UIUtils.getDisplayWidth(requireContext())
            val wh = w / 2
            if (dialog != null) {
                dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                dialog?.window?.setLayout(wh, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the list already exists when a disabled check dismisses the
        // sheet.
        val factory = RemindMeViewModelFactory(ReminderRepository.getInstance())
        viewModel = ViewModelProvider(this, factory).get(RemindMeViewModel::class.java)
        if (!viewModel.repository.isReminderEnabled()) {
            ToastHelper.show(resources.getString(R.string.zm_mm_reminders_disabled_285622), Toast.LENGTH_LONG)
            dismiss()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.remind_me_time_layout -> {
                // The row's tag is read as its adapter position, and a tag of any other type
                // throws here.
                val position = v.tag as Int
                val item = adapter.getItem(position)
                // A zero delay selects the custom row: this sheet closes and the custom picker
                // opens.
                if (item.delay == customDelay) {
                    dismiss()
                    showCustomReminder()
                } else {
                    // Tracked before saving, with the companion values as they stand, so the
                    // tracking type reflects any reminder already stored for this message.
                    ZoomLogEventTracking.eventTrackRemindMeFixedTime(
                        RemindersTracking.getTrackingType(viewModel.repository.findReminder(sessionId, serverTime), timeout),
                        sessionId,
                        serverTime,
                        timeout,
                        item.eventId
                    )
                    // Values are reread from arguments, and timeout becomes the chosen delay in
                    // seconds. For example, 3 hours = 10,800,000 ms gives 10,800. Without
                    // arguments nothing is saved, but the sheet still closes.
                    arguments?.let { args ->
                        sessionId = args.getString(KEY_SESSION_ID).toString()
                        serverTime = args.getLong(KEY_SERVER_TIME)
                        timeout = (item.delay / 1000).toInt()

                        // The sheet closes after the toast as well, so a failed save is reported
                        // only by the toast.
                        if (saveReminder(sessionId, serverTime, timeout) != 0) {
                            ToastHelper.show(getString(R.string.zm_mm_reminders_reminder_error_285622), Toast.LENGTH_LONG)
                        }
                    }
                    dismiss()
                }
            }
            R.id.btnCancel -> {
                dismiss()
            }
        }
    }
    private fun showCustomReminder() {
        // Shown on the activity's fragment manager because this fragment has just been dismissed.
        // It receives the companion session id, server time and timeout.
        RemindMeCustomSheetFragment.newInstance(sessionId, serverTime, timeout).show(requireActivity().supportFragmentManager, TAG)
    }

    // Milliseconds from now until 9 AM tomorrow or 9 AM on the coming Monday
    private fun computeDelayMillis(dayOffset: Int): Long {
        val now = Calendar.getInstance()
        val target = Calendar.getInstance()

        when (dayOffset) {
            TOMORROW_OFFSET -> {
                // Calendar.HOUR is the 12-hour field, so AM_PM is set to AM to get 9 AM. The next
                // day is counted on the calendar, so a week that starts on Monday can't turn it back.
                target.add(Calendar.DAY_OF_YEAR, 1)
                target.set(Calendar.HOUR, 9)
                target.set(Calendar.MINUTE, 0)
                target.set(Calendar.SECOND, 0)
                target.set(Calendar.MILLISECOND, 0)
                target.set(Calendar.AM_PM, Calendar.AM)
            }
            NEXT_MONDAY_OFFSET -> {
                // Moves to Monday of the current calendar week; the next lines then set
                // 9:00:00.000 AM.
                target.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                target.set(Calendar.HOUR, 9)
                target.set(Calendar.MINUTE, 0)
                target.set(Calendar.SECOND, 0)
                target.set(Calendar.MILLISECOND, 0)
                target.set(Calendar.AM_PM, Calendar.AM)
                // If that moment has passed, it moves on a week. On a Wednesday at 14:00, this
                // week's Monday 9 AM is past, so the target becomes the following Monday. The
                // lenient Calendar normalizes the overflow, so the 28th plus 7 in a 30-day month
                // becomes the 5th of the next month.
                if (now.timeInMillis > target.timeInMillis) {
                    target.set(Calendar.DAY_OF_MONTH, target.get(Calendar.DAY_OF_MONTH) + 7)
                }
            }
        }
        // The two Calendar instances are read at slightly different moments, so the result can
        // differ by a few milliseconds from an exact span.
        return target.timeInMillis - now.timeInMillis
    }

    private fun getReminderNote(sessionId: String, serverTime: Long): String {
        // Carries over an existing reminder's note; with no stored reminder or note, the note is
        // empty.
        return viewModel.repository.getReminderInfo(sessionId, serverTime)?.note ?: ""
    }

    private fun saveReminder(sessionId: String, serverTime: Long, timeout: Int): Int {
        // Returns the repository's status code, and onClick treats anything but 0 as a failure.
        return viewModel.repository.setReminder(sessionId, serverTime, timeout, getReminderNote(sessionId, serverTime))
    }

}
