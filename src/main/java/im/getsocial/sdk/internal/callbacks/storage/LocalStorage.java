/*
 * Wraps one private SharedPreferences file that holds long and string values under string keys.
 */
package im.getsocial.sdk.internal.callbacks.storage;

import android.content.Context;
import android.content.SharedPreferences;

import im.getsocial.sdk.internal.callbacks.injection.Inject;

/** The SDK's values kept on the device between runs of the app. */
public class LocalStorage {
    private final SharedPreferences preferences;

    @Inject
    public LocalStorage(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only, and every instance opens the same
        // file.
        preferences = context.getSharedPreferences("getsocial_sdk", Context.MODE_PRIVATE);
    }

    /** 0 when nothing is stored under the key. */
    public long getLong(String key) {
        // A stored 0 and a missing key read the same.
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        // apply writes in the background and returns at once, and a read right after it already
        // sees the new value in memory.
        preferences.edit().putLong(key, value).apply();
    }

    /** Null when nothing is stored under the key. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        // Removing a key that is not there does nothing.
        preferences.edit().remove(key).apply();
    }
}
