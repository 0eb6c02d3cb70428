/*
 * Static helpers that the chat screens call about a message's people and a chat; each reads the
 * messaging engine's contacts at call time and keeps no state.
 */
package us.zoom.proguard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.MMChatSearchFragment;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.mm.MMMessageItem;

/**
 * What the chat screens do with a message's people and a chat.
 */
public class MessageActions {

    /** A contact's avatar: their picture, else their name on their colour. */
    public static AvatarView.AvatarParams buildAvatarParams(ZmBuddyMetaInfo buddy) {
        // buddy must not be null.
        return new AvatarView.AvatarParams(0, true).setName(buddy.getScreenName(), buddy.getJid());
    }

    /** The message's sender; null when the engine doesn't know them. */
    public static ZmBuddyMetaInfo getContactInfo(MMMessageItem item) {
        // Looked up by the message's fromJid on each call.
        return ZMBuddySyncInstance.getInsatance().getBuddyByJid(item.fromJid);
    }

    /** An empty chat invites to say hi when it is a one-to-one chat with someone else. */
    public static boolean isFteSupported(String sessionId) {
        // The session id is looked up as a contact's jid; when no such contact exists, the answer
        // is false.
        return ZoomMessengerHelper.getZoomMessenger().getBuddyWithJID(sessionId) != null && !ChatSessionHelper.isSingleChat(sessionId);
    }

    /** Opens the search in the chat. */
    public static void showChatSearch(Fragment fragment, int requestCode, String sessionId) {
        Bundle args = new Bundle();
        // The chat goes in under the key "sessionId", so a change here must match the key that
        // MMChatSearchFragment reads.
        args.putString("sessionId", sessionId);
        SimpleActivity.show(fragment, MMChatSearchFragment.class.getName(), args, requestCode);
    }
}
