/*
 * Strips an AssetButton's own look so only its images show: a transparent background, images
 * scaled to fit without distortion, and no padding around them.
 */
package im.getsocial.sdk.ui.internal.styling;

import android.graphics.Color;
import android.widget.ImageView;

import im.getsocial.sdk.ui.internal.views.AssetButton;

/** Lets a button show only its images, fitted to its size. */
public final class ButtonStyler {
    private ButtonStyler() {
    }

    public static void apply(AssetButton button) {
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setPadding(0, 0, 0, 0);
    }
}
