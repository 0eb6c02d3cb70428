package us.zoom.proguard;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeFormatUtils {

    /** The date and time, such as "May 14, 10:00 AM"; milliseconds. */
    public static String formatStartTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /** The time alone, such as "10:30 AM"; milliseconds. */
    public static String formatEndTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
    }
}
