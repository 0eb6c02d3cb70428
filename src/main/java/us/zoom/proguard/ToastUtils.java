package us.zoom.proguard;

import android.widget.Toast;

import us.zoom.libtools.ZmBaseApplication;

public class ToastUtils {

    public static void showToast(int messageRes, int duration) {
        Toast.makeText(ZmBaseApplication.getAppContext(), messageRes, duration).show();
    }
}
