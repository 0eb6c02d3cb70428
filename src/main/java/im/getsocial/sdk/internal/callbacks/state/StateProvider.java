/*
 * Asks ActivityManager about this process on every call and treats only foreground importance as
 * active, so visible or service states count as inactive.
 */
package im.getsocial.sdk.internal.callbacks.state;

import android.app.ActivityManager;

/** Tells whether the app is active, that is, in the foreground. */
public class StateProvider {
    public boolean isActive() {
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
