/*
 * Shows or hides the soft keyboard for a view, and does nothing when the context or the view is
 * null.
 */
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    public static void showSoftKeyboard(Context context, View view) {
        if (context != null && view != null) {
            // The keyboard opens for the focused view, so the view takes focus first.
            view.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        // Any view's window token will do; the keyboard of that view's window is hidden.
        if (context != null && view != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
