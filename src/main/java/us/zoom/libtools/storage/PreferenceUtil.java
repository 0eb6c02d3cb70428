/*
 * All values live in one private file named by PREFERENCES_NAME, opened through the application
 * context on every call, so ZmBaseApplication.onCreate must have run first.
 */
package us.zoom.libtools.storage;

import android.content.Context;
import android.content.SharedPreferences;

import us.zoom.libtools.ZmBaseApplication;

/**
 * The app's settings that outlive it, kept in its shared preferences.
 */
public class PreferenceUtil {
    private static final String PREFERENCES_NAME = "zm_preferences";

    public static boolean readBooleanValue(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void saveBooleanValue(String key, boolean value) {
        // apply writes to disk in the background; a read right after it already sees the new
        // value.
        preferences().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return ZmBaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
