/*
 * Opens chat screens as fragments added over the whole content area of the activity whose fragment
 * manager is passed in. Both showComment overloads build their arguments through
 * MMCommentActivity.arguments and share showComments, which adds an
 * MMCommentActivity.CommentsFragment. showAnchorMessage adds a new instance of this class instead.
 * Each add is committed rather than run at once, so the screen appears only once the transaction
 * runs.
 */
package us.zoom.proguard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.MMCommentActivity;
import com.belrozo.videobox.fragment.IMThreadsFragment;
import com.belrozo.videobox.fragment.MMThreadsBaseFragment;
import com.belrozo.videobox.model.ThreadUnreadInfo;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo;

/**
 * The chat screen on a tablet, where a chat, a message of it and a thread open over the screen's content
 * instead of in their own activities.
 */
public class IMThreadsTabletFragment extends IMThreadsFragment {

    public static void showAnchorMessage(FragmentManager fragmentManager, MMContentMessageAnchorInfo anchor, boolean fromComment, int requestCode) {
        // Null arguments mean the anchor can't be shown, and nothing is added.
        Bundle args = MMThreadsBaseFragment.buildAnchorArguments(anchor);
        if (args != null) {
            IMThreadsTabletFragment fragment = new IMThreadsTabletFragment();
            fragment.setArguments(args);
            // Tagged with IMThreadsFragment's class name, so a lookup by that tag finds this
            // tablet screen.
            fragmentManager.beginTransaction().add(android.R.id.content, fragment, IMThreadsFragment.class.getName()).commit();
        }
    }

    public static void showComment(FragmentManager fragmentManager, String groupId, String threadId, ThreadUnreadInfo info) {
        showComments(fragmentManager, MMCommentActivity.arguments(groupId, threadId, info));
    }

    public static void showComment(FragmentManager fragmentManager, ZmBuddyMetaInfo buddy, String buddyJid, String threadId, ThreadUnreadInfo info) {
        showComments(fragmentManager, MMCommentActivity.arguments(buddyJid, threadId, info));
    }

    private static void showComments(FragmentManager fragmentManager, Bundle args) {
        Fragment fragment = new MMCommentActivity.CommentsFragment();
        fragment.setArguments(args);
        fragmentManager.beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
