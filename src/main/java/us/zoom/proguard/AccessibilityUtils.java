/*
 * Static helpers that read the screen reader state and speak text through a view.
 */
package us.zoom.proguard;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

/**
 * Speaking to the users of a screen reader.
 */
public class AccessibilityUtils {
    public static boolean isSpokenFeedbackEnabled(Context context) {
        AccessibilityManager manager = context == null ? null : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Spoken feedback counts as on only when accessibility and touch exploration are both
        // enabled; a null context or a missing service gives false.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static void announceForAccessibility(View view, int textRes) {
        // textRes is a string resource id, resolved through the view's context before it is
        // announced.
        view.announceForAccessibility(view.getContext().getString(textRes));
    }
}
