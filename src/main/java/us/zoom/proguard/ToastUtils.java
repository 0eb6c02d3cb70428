package us.zoom.proguard;

import android.view.Gravity;
import android.widget.Toast;

import us.zoom.libtools.ZmBaseApplication;

public class ToastUtils {

    public static void showToast(int messageRes, int duration) {
        Toast.makeText(ZmBaseApplication.getAppContext(), messageRes, duration).show();
    }

    public static void showToast(String message, int duration) {
        Toast.makeText(ZmBaseApplication.getAppContext(), message, duration).show();
    }

    /** At the gravity's place of the screen. */
    public static void showToast(String message, int duration, int gravity) {
        showToastWithOffset(message, duration, gravity, 0, 0);
    }

    public static void showToastWithOffset(String message, int duration, Integer gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(ZmBaseApplication.getAppContext(), message, duration);
        toast.setGravity(gravity == null ? Gravity.CENTER : gravity, xOffset, yOffset);
        toast.show();
    }

    // The meeting chat's names for the same toasts.

    public static void showResToast(int messageRes, int duration) {
        showToast(messageRes, duration);
    }

    public static void showGravityToast(String message, int duration, int gravity) {
        showToast(message, duration, gravity);
    }

    public static void showToastWithGravity(String message, int duration, int gravity) {
        showToast(message, duration, gravity);
    }

    public static void showOffsetToast(String message, int duration, Integer gravity, int xOffset, int yOffset) {
        showToastWithOffset(message, duration, gravity, xOffset, yOffset);
    }
}
