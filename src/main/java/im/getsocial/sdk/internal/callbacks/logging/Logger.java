/*
 * A thin wrapper over android.util.Log that holds one tag; each level method maps directly to
 * Log.d, Log.i, Log.w or Log.e.
 */
package im.getsocial.sdk.internal.callbacks.logging;

import android.util.Log;

import java.util.Locale;

/** Writes to the Android log under the tag of the class it was made for. Messages with arguments are format strings. */
public final class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message, Object... args) {
        // Formatting happens even when the log level filters debug output out.
        Log.d(tag, format(message, args));
    }

    public void debug(Throwable throwable) {
        // A throwable without a message is logged with the text "null", and its stack trace goes
        // with it.
        Log.d(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public void debugFormat(String format, Object... args) {
        debug(format, args);
    }

    public void info(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void info(Throwable throwable) {
        Log.i(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public void warn(String message) {
        // warn and error(String) take no arguments, so a percent sign in the message is written as
        // it is.
        Log.w(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    /** The same as error(Throwable). */
    public void logException(Throwable throwable) {
        error(throwable);
    }

    /** The same as error(Throwable). */
    public void logThrowable(Throwable throwable) {
        error(throwable);
    }

    private static String format(String message, Object[] args) {
        // With no arguments the message is used as it is, so a stray "%" cannot break it; with
        // arguments, Locale.US keeps a number such as 1.5 from being written as 1,5.
        return args.length == 0 ? message : String.format(Locale.US, message, args);
    }
}
