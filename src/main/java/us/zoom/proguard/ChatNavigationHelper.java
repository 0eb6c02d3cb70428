/*
 * Starts the selection activity for a result, so the choice arrives in the fragment's
 * onActivityResult with the given requestCode.
 */
package us.zoom.proguard;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ConfChatAttendeeSelectActivity;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;

/**
 * Opens the meeting chat's screens.
 */
public class ChatNavigationHelper {
    /** The list of whom a meeting chat message can go to; the choice comes back as "EXTRA_WEBINAR_BUDDY". */
    public static void showSelectBuddy(Fragment fragment, ZmContextGroupSessionType sessionType, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), ConfChatAttendeeSelectActivity.class), requestCode);
    }
}
