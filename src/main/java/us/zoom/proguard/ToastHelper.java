package us.zoom.proguard;

import android.widget.Toast;

import us.zoom.libtools.ZmBaseApplication;

public class ToastHelper {

    public static void show(String text, int duration) {
        Toast.makeText(ZmBaseApplication.getAppContext(), text, duration).show();
    }
}
