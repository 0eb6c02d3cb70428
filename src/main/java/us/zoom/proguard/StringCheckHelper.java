package us.zoom.proguard;

import android.text.TextUtils;

/**
 * Null-safe string checks.
 */
public class StringCheckHelper {

    public static boolean isEmptyOrNull(String text) {
        return text == null || text.isEmpty();
    }

    /** True for null, empty or whitespace only. */
    public static boolean isEmptyOrSpace(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    public static String safeTrim(String text) {
        return text == null ? "" : text.trim();
    }

    public static boolean isSameString(String first, String second) {
        return TextUtils.equals(first, second);
    }

    /** True for null, empty or whitespace only. */
    public static boolean isEmptyOrBlank(String text) {
        return isEmptyOrSpace(text);
    }

    public static boolean isSameText(String first, String second) {
        return isSameString(first, second);
    }

    // The meeting chat's names for the same checks.

    public static boolean isBlankText(CharSequence text) {
        return isEmptyOrSpace(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEqual(String first, String second) {
        return isSameString(first, second);
    }
}
