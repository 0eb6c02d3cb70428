package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.uicommon.activity.ZMActivity;

/**
 * One chat, a group's or a contact's. The extras are the arguments that IMThreadsFragment's
 * startGroupChat and startBuddyChat take; for now the screen shows the chat's title.
 */
public class MMChatActivity extends ZMActivity {

    public static void show(ZMActivity activity, String groupId, Intent sendIntent, boolean isFromPush, boolean jumpToChatThread) {
        activity.startActivity(newIntent(activity, sendIntent, isFromPush, jumpToChatThread)
                .putExtra("isGroup", true).putExtra("groupId", groupId));
    }

    public static void show(ZMActivity activity, ZoomBuddy buddy, Intent sendIntent, boolean isFromPush, boolean jumpToChatThread) {
        activity.startActivity(newIntent(activity, sendIntent, isFromPush, jumpToChatThread)
                .putExtra("isGroup", false).putExtra("buddyId", buddy.getJid()));
    }

    private static Intent newIntent(ZMActivity activity, Intent sendIntent, boolean isFromPush, boolean jumpToChatThread) {
        return new Intent(activity, MMChatActivity.class).putExtra("sendIntent", sendIntent)
                .putExtra("pushNotification", isFromPush).putExtra("jump_to_chat_thread", jumpToChatThread);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZoomMessenger messenger = ZoomMessengerHelper.getZoomMessenger();
        Intent intent = getIntent();
        if (intent.getBooleanExtra("isGroup", false)) {
            setTitle(messenger.getGroupById(intent.getStringExtra("groupId")).getGroupDisplayName(this));
        } else {
            setTitle(messenger.getBuddyWithJID(intent.getStringExtra("buddyId")).getScreenName());
        }
    }
}
