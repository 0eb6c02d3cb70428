/*
 * Measures the soft keyboard on each global layout of the view tree. The constructor registers the
 * listener, onGlobalLayout updates keyboardHeight, and the getters only read it, so both report a
 * closed keyboard until the first layout.
 */
package us.zoom.proguard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells whether the soft keyboard is open over a screen, and how tall it is, from how much of the
 * screen's root view the window still shows.
 */
public class KeyboardDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Smaller covered strips, such as a navigation bar, don't count as a keyboard.
     */
    private static final float MIN_KEYBOARD_SHARE = 0.15f;
    private final View rootView;
    private int keyboardHeight;

    public KeyboardDetector(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int covered = screenHeight - visible.bottom;
        // With a 2000-pixel root and the visible frame ending at 1200, 800 pixels are covered;
        // that is over the 300 threshold, so the keyboard is 800 high.
        keyboardHeight = covered > screenHeight * MIN_KEYBOARD_SHARE ? covered : 0;
    }

    public boolean isKeyboardOpen() {
        return keyboardHeight > 0;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }
}
