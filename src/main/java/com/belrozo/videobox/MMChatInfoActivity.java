/*
 * Full-screen host for ChatInfoTabletFragment. The show methods build the fragment's arguments
 * with ChatInfoTabletFragment.arguments, from a group id or from a contact, and put them on the
 * intent. onCreate hands the intent's extras to the fragment unchanged, so the activity itself
 * reads no key.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;

import us.zoom.proguard.ChatInfoTabletFragment;
import us.zoom.uicommon.activity.ZMActivity;

/**
 * A chat's info, a group's or a contact's: ChatInfoTabletFragment over the whole screen.
 */
public class MMChatInfoActivity extends ZMActivity {

    /**
     * Started for a result from the calling fragment, so the result comes back to that fragment
     * with requestCode.
     */
    public static void show(Fragment fragment, String groupId, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), MMChatInfoActivity.class)
                .putExtras(ChatInfoTabletFragment.arguments(groupId, null, null)), requestCode);
    }

    public static void show(ZMActivity activity, ZmBuddyMetaInfo buddy, String buddyJid, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MMChatInfoActivity.class)
                .putExtras(ChatInfoTabletFragment.arguments(null, buddy, buddyJid)), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager already holds the restored fragment; adding another
        // would stack two.
        if (savedInstanceState == null) {
            ChatInfoTabletFragment fragment = new ChatInfoTabletFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
