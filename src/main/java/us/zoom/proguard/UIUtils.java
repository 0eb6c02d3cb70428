package us.zoom.proguard;

import android.content.Context;

public class UIUtils {

    /** A screen wide enough for the tablet layout. */
    public static boolean isWideLayout(Context context) {
        return DeviceLayoutUtil.isTablet(context);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
