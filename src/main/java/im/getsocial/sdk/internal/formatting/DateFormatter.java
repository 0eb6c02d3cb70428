/*
 * Asks Android for a relative time span measured against the current clock, with minutes as the
 * finest unit shown.
 */
package im.getsocial.sdk.internal.formatting;

import android.text.format.DateUtils;

/** Formats times for the SDK's screens. */
public class DateFormatter {
    /** How long ago the time was, such as "5 minutes ago". */
    public String formatRelative(long timeMillis) {
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
