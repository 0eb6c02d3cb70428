/*
 * Shows a message's actions in a bottom sheet whose parent must be an MMThreadsBaseFragment. show
 * adds the sheet to that host's child fragment manager, host() casts the parent back, and each tap
 * dismisses the sheet before the host or the remind-me sheet takes over. The message is kept in a
 * plain field, not in the arguments, so a sheet the system recreates has none.
 */
package us.zoom.proguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.MMThreadsBaseFragment;
import com.belrozo.videobox.ptapp.mm.ReminderMgr;
import com.belrozo.videobox.view.mm.MMMessageItem;
import com.belrozo.videobox.view.mm.RemindMeSheetFragment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import us.zoom.videomeetings.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions on a message, in a sheet from the bottom of the chat screen that shows it: a row of quick
 * reactions, then one line per action. The chat screen builds the actions and does the one chosen; an
 * action of the sheet's own is added in buildActions and done in onActionClick.
 */
public class MessageActionsSheet extends BottomSheetDialogFragment {
    /** The sheet's own action: the remind-me sheet of the message. */
    private static final int ACTION_REMIND_ME = -1;

    /**
     * Null until show sets it.
     */
    private MMMessageItem messageItem;

    /** Shows the sheet of the message over the chat screen host; the host's actions already know whether the chat is a group's. */
    public static void show(Fragment host, MMMessageItem item, String tag, boolean isGroup) {
        MessageActionsSheet sheet = new MessageActionsSheet();
        sheet.messageItem = item;
        // Using the host's child fragment manager makes the host this sheet's parent, which host()
        // needs.
        sheet.show(host.getChildFragmentManager(), tag);
    }

    private MMThreadsBaseFragment host() {
        // A sheet shown from any other kind of fragment throws ClassCastException here.
        return (MMThreadsBaseFragment) getParentFragment();
    }

    /** The actions offered, in their order. */
    protected List<MessageMenuItem> buildActions() {
        // Copied, so the added remind-me line leaves the host's list unchanged.
        List<MessageMenuItem> actions = new ArrayList<>(host().getMessageMenuItems(messageItem));
        // Reminders are found by session and server time, so a message without a server time gets
        // no remind-me line.
        if (messageItem.serverSideTime > 0) {
            actions.add(new MessageMenuItem(getString(R.string.zm_mm_remind_me), ACTION_REMIND_ME));
        }
        return actions;
    }

    protected void onActionClick(MessageMenuItem action) {
        dismiss();
        // The host's actions must not use -1, or their taps would open the remind-me sheet.
        if (action.getAction() == ACTION_REMIND_ME) {
            ReminderMgr.ReminderInfo reminder = ReminderRepository.getInstance().findReminder(messageItem.sessionId,
                    messageItem.serverSideTime);
            // An existing reminder's timeout is passed on, else 0; the parent fragment manager is
            // the host's, so the new sheet outlives this dismissed one.
            RemindMeSheetFragment.newInstance(messageItem.sessionId, messageItem.serverSideTime,
                    reminder == null ? 0 : reminder.getTimeout()).show(getParentFragmentManager(), RemindMeSheetFragment.TAG);
            return;
        }
        host().onMessageMenuItemClick(messageItem, action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout sheet = new LinearLayout(inflater.getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        if (messageItem == null) {
            // Made again by the system after the app was stopped: the message is gone.
            dismiss();
            return sheet;
        }
        // Lines get this padding on both sides and half of it above and below.
        int padding = DisplayUtils.dip2px(inflater.getContext(), 16);
        if (!ReactionHelper.isReactionDisabled(messageItem)) {
            // A LinearLayout is horizontal by default, so the quick reactions share one row.
            LinearLayout reactions = new LinearLayout(inflater.getContext());
            for (int i = 0; i < EmojiItem.QUICK_REACTIONS.length; i++) {
                // A final copy of i for the lambda; the host gets this index together with its
                // emoji.
                int position = i;
                addLine(reactions, EmojiItem.QUICK_REACTIONS[i], padding).setOnClickListener(view -> {
                    dismiss();
                    host().onMessageItemAction(view, position, messageItem, EmojiItem.QUICK_REACTIONS[position]);
                });
            }
            sheet.addView(reactions);
        }
        for (MessageMenuItem action : buildActions()) {
            TextView line = addLine(sheet, action.getLabel(), padding);
            // 0 keeps the TextView's default colour.
            if (action.getTextColor() != 0) {
                line.setTextColor(action.getTextColor());
            }
            line.setOnClickListener(view -> onActionClick(action));
        }
        return sheet;
    }

    private static TextView addLine(LinearLayout parent, String text, int padding) {
        TextView line = new TextView(parent.getContext());
        line.setText(text);
        // In scaled pixels, the unit setTextSize uses by default.
        line.setTextSize(16);
        line.setPadding(padding, padding / 2, padding, padding / 2);
        parent.addView(line);
        return line;
    }
}
