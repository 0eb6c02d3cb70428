/*
 * Opens one chat screen for a group or a single contact. The two show methods pack a shared set of
 * extras plus either a group id or the contact's jid. onCreate reads them back and sets the title
 * from the messenger. It asks IMThreadsFragment to start the chat only on a first creation, not
 * when the activity is recreated from saved state.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.fragment.IMThreadsFragment;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.uicommon.activity.ZMActivity;

/**
 * One chat, a group's or a contact's: IMThreadsFragment, shown with the extras as the arguments that
 * its startGroupChat and startBuddyChat take. The screen finishes when the chat closes.
 */
public class MMChatActivity extends ZMActivity {

    /**
     * The isGroup flag decides which branch onCreate takes, so each show sets it together with the
     * id that branch reads.
     */
    public static void show(ZMActivity activity, String groupId, Intent sendIntent, boolean isFromPush, boolean jumpToChatThread) {
        activity.startActivity(newIntent(activity, sendIntent, isFromPush, jumpToChatThread)
                .putExtra("isGroup", true).putExtra("groupId", groupId));
    }

    public static void show(ZMActivity activity, ZoomBuddy buddy, Intent sendIntent, boolean isFromPush, boolean jumpToChatThread) {
        activity.startActivity(newIntent(activity, sendIntent, isFromPush, jumpToChatThread)
                .putExtra("isGroup", false).putExtra("buddyId", buddy.getJid()));
    }

    /**
     * Extras both kinds of chat share; each key here must match the key onCreate reads, or the
     * value silently falls back to its default.
     */
    private static Intent newIntent(ZMActivity activity, Intent sendIntent, boolean isFromPush, boolean jumpToChatThread) {
        return new Intent(activity, MMChatActivity.class).putExtra("sendIntent", sendIntent)
                .putExtra("pushNotification", isFromPush).putExtra("jump_to_chat_thread", jumpToChatThread);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        Intent intent = getIntent();
        Intent sendIntent = intent.getParcelableExtra("sendIntent");
        boolean isFromPush = intent.getBooleanExtra("pushNotification", false);
        boolean jumpToChatThread = intent.getBooleanExtra("jump_to_chat_thread", false);
        // A missing isGroup extra falls back to false, which treats the intent as a contact chat.
        if (intent.getBooleanExtra("isGroup", false)) {
            String groupId = intent.getStringExtra("groupId");
            // The group must be known to the messenger here; the title is its display name.
            setTitle(messenger.getGroupById(groupId).getGroupDisplayName(this));
            if (savedInstanceState == null) {
                IMThreadsFragment.startGroupChat(this, groupId, false, isFromPush, jumpToChatThread, sendIntent);
            }
        } else {
            ZoomBuddy buddy = messenger.getBuddyWithJID(intent.getStringExtra("buddyId"));
            setTitle(buddy.getScreenName());
            if (savedInstanceState == null) {
                // The contact's meta info is built from the looked-up buddy, and its jid is passed
                // again beside it.
                IMThreadsFragment.startBuddyChat(this, ZmBuddyMetaInfo.fromZoomBuddy(buddy), buddy.getJid(), false, isFromPush,
                        jumpToChatThread, sendIntent);
            }
        }
    }
}
