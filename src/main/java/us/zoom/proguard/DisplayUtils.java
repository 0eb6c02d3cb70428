/*
 * Converts dp to whole pixels by the display density, rounded to the nearest pixel: 10 dp at
 * density 2.625 is 26.25, which gives 26.
 */
package us.zoom.proguard;

import android.content.Context;

public class DisplayUtils {

    public static int dip2px(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
