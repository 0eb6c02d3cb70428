/*
 * Builds the copy-link entry for a message's menu and decides whether a message gets it. The
 * methods sit on a static Companion instance, which callers reach as DeepLinkViewHelper.Companion.
 */
package com.belrozo.videobox.deeplink;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.view.mm.MMMessageItem;

import us.zoom.proguard.MessageMenuItem;

/**
 * The "copy link" entry of a message's menu.
 */
public class DeepLinkViewHelper {
    /** The entry's action: the message's link goes to the clipboard (see DeepLinkViewModel). */
    public static final int ACTION_COPY_LINK = 81;
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public MessageMenuItem createCopyLinkItem(int labelRes, FragmentActivity activity, DeepLinkViewModel viewModel) {
            // Without an activity or a view model no entry is made; the entry carries
            // ACTION_COPY_LINK, so the menu handler can tell it apart from the other entries.
            return activity == null || viewModel == null ? null : new MessageMenuItem(activity.getString(labelRes), ACTION_COPY_LINK);
        }

        /** A sent message outside a new chat has a link, where the user may post in the chat. */
        public boolean canCopyLink(MMMessageItem item, String groupId, String buddyJid, boolean isFirstLoad, boolean hasPermission) {
            // Needs a finished first load, the permission, a message state other than 4, and a
            // message that is not a system notice.
            return !isFirstLoad && hasPermission && item.messageState != 4 && !item.isSystemNotice();
        }
    }
}
