package us.zoom.proguard;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeFormatHelper {

    /** The date and the times from start to end, such as "May 14, 10:00 - 10:30 AM"; both in milliseconds. */
    public static String formatTimeRange(Context context, Long start, Long end) {
        return DateUtils.formatDateRange(context, start, end, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
