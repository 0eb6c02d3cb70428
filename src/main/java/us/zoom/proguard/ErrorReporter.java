/*
 * Writes reported faults to the Android log under one tag, with the stack trace when a Throwable
 * is given; reportException does exactly what report does.
 */
package us.zoom.proguard;

import android.util.Log;

/**
 * Reports faults that the app survives.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Throwable error) {
        Log.e(TAG, "reported", error);
    }

    public static void reportException(Throwable error) {
        report(error);
    }

    public static void reportError(String message) {
        Log.e(TAG, message);
    }
}
