/*
 * Fills a list popup anchored to the input with mention candidates and reports a tapped row
 * through CommandClickListener. The list is built once in the constructor from the session's
 * group, so later changes to the group appear only in a new popup. Any other type, a non-group
 * session or a group the messenger does not know leaves the list empty.
 */
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup over the input that offers what to mention (type 2): everyone in the group, then each
 * member but the signed-in user. A pick is handed to the listener and closes the popup.
 */
public class CommandPopupWindow extends ListPopupWindow {
    /**
     * The JID given to the row that stands for everyone, so whoever receives a pick can tell that
     * row apart from a member.
     */
    public static final String JID_SELECT_EVERYONE = "jid_select_everyone";
    private static final int TYPE_MENTION = 2;
    private final List<ZmBuddyMetaInfo> items = new ArrayList<>();
    private CommandClickListener commandClickListener;

    public interface CommandClickListener {
        void onCommandClick(Object data, int position, int totalCount);
    }

    public CommandPopupWindow(Context context, View anchor, int type, String sessionId, String threadId, boolean isGroup) {
        super(context);
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        // The group is looked up only for group sessions with a messenger present; otherwise group
        // stays null and no rows are added.
        ZoomGroup group = messenger == null || !isGroup ? null : messenger.getGroupById(sessionId);
        if (type == TYPE_MENTION && group != null) {
            // The everyone row is added first, so it is at position 0 whenever the list has rows.
            items.add(new ZmBuddyMetaInfo(JID_SELECT_EVERYONE, context.getString(us.zoom.videomeetings.R.string.zm_lbl_mention_everyone), false, false));
            for (ZoomBuddy member : group.getMembers()) {
                if (member != messenger.getMyself()) {
                    items.add(ZmBuddyMetaInfo.fromZoomBuddy(member));
                }
            }
        }
        // Rows use the platform's one-line layout, which shows each ZmBuddyMetaInfo by its
        // toString().
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        setAnchorView(anchor);
        setOnItemClickListener((parent, view, position, id) -> {
            // The popup is dismissed before the listener is called, so a listener that opens
            // something else does so with this popup already closed. position and items.size() are
            // passed along, so a pick at position 0 of 5 is the everyone row.
            dismiss();
            if (commandClickListener != null) {
                commandClickListener.onCommandClick(items.get(position), position, items.size());
            }
        });
    }

    public void setOnCommandClickListener(CommandClickListener listener) {
        commandClickListener = listener;
    }

    /**
     * Only shows the popup. A listener must be set before a pick for that pick to be reported,
     * because with no listener a tap only dismisses.
     */
    public void showPopup() {
        show();
    }
}
