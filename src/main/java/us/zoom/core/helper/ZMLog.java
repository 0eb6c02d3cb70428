/*
 * Each level forwards to android.util.Log with the same tag.
 */
package us.zoom.core.helper;

import android.util.Log;

/**
 * The app's log: a tag and a message, formatted with its arguments when it has any.
 */
public class ZMLog {

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    private static String format(String message, Object... args) {
        // Without arguments the message is logged as written, so a literal % is kept. With
        // arguments, String.format throws IllegalFormatException when format and arguments don't
        // match, such as "%d" with a string.
        return args.length == 0 ? message : String.format(message, args);
    }
}
