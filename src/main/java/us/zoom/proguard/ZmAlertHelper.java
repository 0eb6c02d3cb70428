package us.zoom.proguard;

import android.app.Activity;

/**
 * Alerts with one button (OK unless given).
 */
public class ZmAlertHelper {

    public static void showAlert(Activity activity, String title, String message) {
        showAlert(activity, title, message, us.zoom.videomeetings.R.string.zm_btn_ok);
    }

    public static void showAlert(Activity activity, int titleRes, int messageRes, int buttonRes) {
        if (activity != null) {
            showAlert(activity, activity.getString(titleRes), activity.getString(messageRes), buttonRes);
        }
    }

    private static void showAlert(Activity activity, String title, String message, int buttonRes) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialogBuilder.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(buttonRes, null).show();
    }
}
