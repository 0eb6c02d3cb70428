/*
 * Layout helpers for views that already have layout params: setSize overwrites both dimensions,
 * and applyStyle sets an even margin from a ButtonStyle.
 */
package im.getsocial.sdk.ui.internal.views;

import android.view.View;
import android.view.ViewGroup;

import im.getsocial.sdk.ui.internal.config.UiConfiguration;
import im.getsocial.sdk.ui.internal.config.elements.ButtonStyle;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** In pixels. */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        // Setting the params back makes the view lay itself out again; getLayoutParams is null for
        // a view that has none.
        view.setLayoutParams(params);
    }

    /** Puts the style's margin around the view. */
    public static void applyStyle(View view, ButtonStyle style) {
        // Views whose params carry no margins are left unchanged; the style's margin is converted
        // to pixels by UiConfiguration.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int margin = UiConfiguration.getInstance().toPixels(style.getMargin());
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(margin, margin, margin, margin);
            // Changing the params in place doesn't start a new layout the way setLayoutParams
            // does.
            view.requestLayout();
        }
    }
}
