package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

/**
 * Shows a short tip.
 */
public class TipMessageHelper {

    public static void showTip(FragmentManager fragmentManager, String text) {
        ZmTipDialogFragment.newInstance(text).show(fragmentManager, TipMessageHelper.class.getName());
    }
}
