/*
 * Wraps a Context to fill and style a screen's views. Count views get a number and a singular or
 * plural localized label, icons come from the platform's built-in drawables, and button sizes are
 * given in dp and turned into pixels through UiConfiguration. Each call to from makes a new styler
 * with its own Localization strings, so stylers share no state.
 */
package im.getsocial.sdk.ui.internal.styling;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import im.getsocial.sdk.ui.internal.config.UiConfiguration;
import im.getsocial.sdk.ui.internal.localization.Localization;
import im.getsocial.sdk.ui.internal.views.AssetButton;
import im.getsocial.sdk.ui.internal.views.ViewUtils;

/** Fills and styles the counters, icons and buttons of an activity's views. */
public final class ViewStyler {
    private final Context context;
    private final Localization.Strings strings = new Localization().strings();

    private ViewStyler(Context context) {
        this.context = context;
    }

    public static ViewStyler from(Context context) {
        return new ViewStyler(context);
    }

    public void setCommentsCount(int count, TextView countView, TextView labelView) {
        // Only exactly 1 takes the singular label: 0 shows "0" with strings.comments, and 1 shows
        // "1" with strings.comment.
        setCount(count, countView, labelView, count == 1 ? strings.comment : strings.comments);
    }

    public void setLikesCount(int count, TextView countView, TextView labelView) {
        setCount(count, countView, labelView, count == 1 ? strings.like : strings.likes);
    }

    private static void setCount(int count, TextView countView, TextView labelView, String label) {
        countView.setText(String.valueOf(count));
        labelView.setText(label);
    }

    /** The count in bold, the label a space after it. */
    public void styleCountViews(TextView countView, TextView labelView) {
        countView.setTypeface(Typeface.DEFAULT_BOLD);
        // Only the left padding is set, so any top, right or bottom padding the label had is reset
        // to 0.
        labelView.setPadding(UiConfiguration.getInstance().toPixels(4), 0, 0, 0);
    }

    public void showPlayIcon(ImageView view) {
        view.setImageDrawable(context.getDrawable(android.R.drawable.ic_media_play));
    }

    public void showPauseIcon(ImageView view) {
        view.setImageDrawable(context.getDrawable(android.R.drawable.ic_media_pause));
    }

    public void setButtonWidth(AssetButton button, int dp) {
        // Keeps the height already in the layout params, so the button must have layout params
        // before this is called.
        ViewUtils.setSize(button, UiConfiguration.getInstance().toPixels(dp), button.getLayoutParams().height);
    }

    public void setButtonHeight(AssetButton button, int dp) {
        ViewUtils.setSize(button, button.getLayoutParams().width, UiConfiguration.getInstance().toPixels(dp));
    }

    /** A filled star when liked, an empty one when not. */
    public void setLikeButtonState(boolean liked, AssetButton button) {
        // Replaces any normal and pressed images set through AssetButton.setImages; the selected
        // state also follows liked.
        button.setImageDrawable(context.getDrawable(liked ? android.R.drawable.star_big_on : android.R.drawable.star_big_off));
        button.setSelected(liked);
    }
}
