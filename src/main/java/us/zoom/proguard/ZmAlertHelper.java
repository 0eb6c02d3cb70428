/*
 * Shows alert dialogs with one or two buttons on an activity. Every overload ends in a builder
 * call that does nothing when the activity is null or finishing. The resource-id overload resolves
 * its strings first, and the showAlertDialog names forward into the same paths, adding the OK
 * button, a listener or a cancelable flag.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Alerts with one button (OK unless given).
 */
public class ZmAlertHelper {

    public static void showAlert(Activity activity, String title, String message) {
        // String arguments select the private overload, so the button is zm_btn_ok; a null
        // listener lets the button simply close the dialog.
        showAlert(activity, title, message, us.zoom.videomeetings.R.string.zm_btn_ok);
    }

    public static void showAlert(Activity activity, int titleRes, int messageRes, int buttonRes) {
        // Checked here as well, because getString would otherwise be called on a null activity.
        if (activity != null) {
            showAlert(activity, activity.getString(titleRes), activity.getString(messageRes), buttonRes);
        }
    }

    private static void showAlert(Activity activity, String title, String message, int buttonRes) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(buttonRes, null).show();
    }

    // The meeting chat's names: an alert with one button, or two, and their listeners.

    public static void showAlertDialog(Activity activity, String title, String message) {
        showAlert(activity, title, message);
    }

    public static void showAlertDialog(Activity activity, String title, String message, int buttonRes, boolean cancelable,
            DialogInterface.OnClickListener listener) {
        showAlertDialog(activity, title, message, buttonRes, 0, cancelable, listener, null);
    }

    /** cancelRes 0: no second button. */
    public static void showAlertDialog(Activity activity, String title, String message, int buttonRes, int cancelRes,
            boolean cancelable, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(buttonRes, listener);
        // Example: the two-button overload passes cancelRes 0, which leaves only the positive
        // button.
        if (cancelRes != 0) {
            builder.setNegativeButton(cancelRes, cancelListener);
        }
        builder.show();
    }
}
