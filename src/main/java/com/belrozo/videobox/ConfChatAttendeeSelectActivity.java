/*
 * Builds the list of receivers a meeting chat message can be addressed to, shows it as a plain
 * list, and returns the tapped entry as the activity result. Fixed entries come first, then one
 * entry per other participant. The waiting-room entry is inserted afterwards, because it depends
 * on a flag gathered during the participant loop.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.meeting.chat.ZmChatMultiInstHelper;
import com.belrozo.videobox.view.ConfChatAttendeeItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ConfChatHelper;
import us.zoom.proguard.ConfStatusHelper;
import us.zoom.proguard.UserListHelper;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Whom a meeting chat message can go to: everyone, in a webinar its hosts and panelists, for the hosts
 * those in the waiting room, and each other participant. The one tapped comes back as "EXTRA_WEBINAR_BUDDY".
 */
public class ConfChatAttendeeSelectActivity extends ZMActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.zm_webinar_txt_send_to);
        List<ConfChatAttendeeItem> items = new ArrayList<>();
        // Fixed entries carry only a label and a distinct number in the third argument;
        // participant entries are built from a user or a buddy instead.
        items.add(new ConfChatAttendeeItem(getString(R.string.zm_mi_everyone_122046), null, 0, null, -1));
        if (ConfChatHelper.isWebinar()) {
            items.add(new ConfChatAttendeeItem(getString(R.string.zm_webinar_txt_hosts_and_panelists_245295), null, 1, null, -1));
        }
        CmmUserList users = UserListHelper.getUserList();
        boolean someoneWaits = false;
        for (int i = 0; i < users.getUserCount(); i++) {
            CmmUser user = users.getUserAt(i);
            // Any participant in silent mode sets the flag, and such a participant gets no entry
            // of their own; the user's own entry is left out as well.
            someoneWaits |= user.inSilentMode();
            if (user != users.getMyself() && !user.inSilentMode()) {
                // In a webinar the entry is made from the buddy looked up by the user's node id
                // rather than from the user object.
                items.add(ConfChatHelper.isWebinar() ? new ConfChatAttendeeItem(ConfChatHelper.getBuddyByNodeId(user.getNodeId()))
                        : new ConfChatAttendeeItem(user));
            }
        }
        if (someoneWaits && ConfStatusHelper.isPrivilegedChatAllowed() && ZmChatMultiInstHelper.getInstance().isHostCoHostBOModerator()) {
            // Inserted at index 1, so it sits right after the everyone entry and before the hosts
            // and panelists entry of a webinar. It is shown only when someone waits, privileged
            // chat is allowed and isHostCoHostBOModerator holds.
            items.add(1, new ConfChatAttendeeItem(getString(R.string.zm_mi_waiting_room_participants), null, 2, null, -1));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The listener captures items, and position indexes it directly, because the adapter
            // shows the same list in the same order.
            setResult(RESULT_OK, new Intent().putExtra("EXTRA_WEBINAR_BUDDY", items.get(position)));
            finish();
        });
        setContentView(list);
    }
}
