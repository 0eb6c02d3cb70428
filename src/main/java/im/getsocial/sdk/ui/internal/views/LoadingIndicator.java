/*
 * Adds and removes one centered ProgressBar in a root view and finds it again by a fixed tag
 * instead of keeping a reference, so show and hide need only the root.
 */
package im.getsocial.sdk.ui.internal.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/** A spinner in the middle of a screen's root layout while its content loads. */
public final class LoadingIndicator {
    private static final String TAG = "getsocial-loading-indicator";

    private LoadingIndicator() {
    }

    public static void show(View root) {
        // findViewWithTag also searches the root's descendants, so repeated show calls add no
        // second spinner.
        if (root.findViewWithTag(TAG) != null) {
            return;
        }
        ProgressBar spinner = new ProgressBar(root.getContext());
        spinner.setTag(TAG);
        // The rule centers the spinner only when root is a RelativeLayout; root must be a
        // ViewGroup, or the cast below throws.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((ViewGroup) root).addView(spinner, params);
    }

    public static void hide(View root) {
        View spinner = root.findViewWithTag(TAG);
        if (spinner != null) {
            ((ViewGroup) root).removeView(spinner);
        }
    }
}
