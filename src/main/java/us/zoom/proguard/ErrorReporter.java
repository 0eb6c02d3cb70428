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
}
