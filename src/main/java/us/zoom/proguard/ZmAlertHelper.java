package us.zoom.proguard;

import android.app.Activity;

/**
 * Alerts with an OK button.
 */
public class ZmAlertHelper {

    public static void showAlert(Activity activity, String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialogBuilder.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(us.zoom.videomeetings.R.string.zm_btn_ok, null).show();
    }
}
