/*
 * push runs an action at once on the calling thread, and pushLater posts it to the main looper.
 * Either way the action is skipped unless the fragment is added when it would run.
 */
package us.zoom.core.event;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * Runs a screen's event actions on the main thread, with the screen as their element, while the screen is
 * added; an action for a screen that is gone is dropped.
 */
public class EventTaskManager {
    private final Fragment screen;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** screen: a fragment that is an IUIElement. */
    public EventTaskManager(Fragment screen) {
        this.screen = screen;
    }

    /** Runs the action now. */
    public void push(String name, EventAction action) {
        if (screen.isAdded()) {
            // The fragment must implement IUIElement, or this cast throws ClassCastException.
            action.run((IUIElement) screen);
        }
    }

    /** Runs the action once the caller's work on the main thread is done. */
    public void pushLater(String name, EventAction action) {
        // isAdded is checked when the post runs, so an action that was queued while the screen was
        // present is still dropped if the screen leaves first.
        handler.post(() -> push(name, action));
    }

    public void pushLater(EventAction action) {
        pushLater(action.getName(), action);
    }
}
