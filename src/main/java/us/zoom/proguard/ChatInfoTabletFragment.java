/*
 * Builds the info view in code, not from a layout: a vertical list of text lines inside 16dp
 * padding, read from the messenger each time the view is created. A group id that the messenger
 * knows selects the group branch. Anything else shows the contact branch, which prefers the
 * messenger's live buddy over the serialized meta info in the arguments. The title line gets the
 * id txtTitle in both branches.
 */
package us.zoom.proguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.videomeetings.R;

/**
 * A chat's info: a group's name, its members and whether it is muted, or a contact's name, presence and
 * phone number. Phones show it in MMChatInfoActivity, tablets in a pane.
 */
public class ChatInfoTabletFragment extends DialogFragment {

    /** The arguments of a group's info (groupId) or a contact's (buddy, buddyJid). */
    public static Bundle arguments(String groupId, ZmBuddyMetaInfo buddy, String buddyJid) {
        // The keys are "groupId", "contact" for the meta info and "buddyId" for the jid; values
        // that aren't given are stored as null.
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putSerializable("contact", buddy);
        args.putString("buddyId", buddyJid);
        return args;
    }

    public static void show(FragmentManager fragmentManager, String groupId, int requestCode, String tag) {
        show(fragmentManager, arguments(groupId, null, null), tag);
    }

    public static void show(FragmentManager fragmentManager, ZmBuddyMetaInfo buddy, String buddyJid, int requestCode, String tag) {
        show(fragmentManager, arguments(null, buddy, buddyJid), tag);
    }

    /**
     * The arguments are set before show, so a recreated fragment still has them.
     */
    private static void show(FragmentManager fragmentManager, Bundle args, String tag) {
        ChatInfoTabletFragment fragment = new ChatInfoTabletFragment();
        fragment.setArguments(args);
        fragment.show(fragmentManager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout info = new LinearLayout(inflater.getContext());
        info.setOrientation(LinearLayout.VERTICAL);
        // 16 dp, converted to pixels for this screen's density.
        int padding = DisplayUtils.dip2px(inflater.getContext(), 16);
        info.setPadding(padding, padding, padding, padding);
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        String groupId = requireArguments().getString("groupId");
        ZoomGroup group = groupId == null ? null : messenger.getGroupById(groupId);
        if (group != null) {
            addLine(info, group.getGroupDisplayName(getContext())).setId(R.id.txtTitle);
            // The member count is both the plural quantity and the format argument, so 3 members
            // picks the plural form and fills in 3.
            addLine(info, getResources().getQuantityString(R.plurals.zm_lbl_members_threads, group.getMembers().size(), group.getMembers().size()));
            for (ZoomBuddy member : group.getMembers()) {
                addLine(info, member.getScreenName());
            }
            Switch mute = new Switch(getContext());
            mute.setText(R.string.zm_mi_mute);
            // setChecked runs before the listener is attached, so showing the stored state doesn't
            // write it back through setMuted.
            mute.setChecked(NotificationSettingHelper.getNotificationSettingMgr().isMutedSession(groupId));
            mute.setOnCheckedChangeListener((view, checked) -> NotificationSettingHelper.getNotificationSettingMgr().setMuted(groupId, checked));
            info.addView(mute);
        } else {
            ZoomBuddy buddy = messenger.getBuddyWithJID(requireArguments().getString("buddyId"));
            // The serialized info from the arguments is used only when the messenger has no buddy
            // for the jid.
            ZmBuddyMetaInfo metaInfo = buddy == null ? (ZmBuddyMetaInfo) requireArguments().getSerializable("contact")
                    : ZmBuddyMetaInfo.fromZoomBuddy(buddy);
            addLine(info, metaInfo == null ? "" : metaInfo.getScreenName()).setId(R.id.txtTitle);
            if (buddy != null) {
                // The presence value indexes zm_presence_states, so presence 0 shows the array's
                // first entry.
                addLine(info, getResources().getStringArray(R.array.zm_presence_states)[buddy.getPresence()]);
                // A missing phone number still adds an empty line.
                addLine(info, buddy.getPhoneNumber() == null ? "" : buddy.getPhoneNumber());
            }
        }
        return info;
    }

    /**
     * Returns the new line so that callers can set its id.
     */
    private static TextView addLine(LinearLayout info, String text) {
        TextView line = new TextView(info.getContext());
        line.setText(text);
        info.addView(line);
        return line;
    }
}
