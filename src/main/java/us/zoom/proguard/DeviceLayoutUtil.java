/*
 * Classifies the screen from the current resource configuration: tablet by smallest width,
 * portrait by orientation.
 */
package us.zoom.proguard;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceLayoutUtil {
    private static final int TABLET_MIN_WIDTH_DP = 600;

    public static boolean isTablet(Context context) {
        // The smallest width does not change with rotation, so a device whose smallest width is
        // 600 dp is a tablet in both orientations; a null context is not a tablet.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isPortrait(Context context) {
        // Anything other than landscape, including an undefined orientation, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTabletLayout(Context context) {
        return isTablet(context);
    }
}
