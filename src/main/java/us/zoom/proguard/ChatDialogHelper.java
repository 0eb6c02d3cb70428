/*
 * Each source gets its own fragment tag, "legal_notice_" plus the source, such as "legal_notice_2"
 * for source 2. Notices from different sources can be shown together, while a second notice from
 * the same source replaces the first.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.videomeetings.R;

/**
 * The meeting chat's dialogs: its legal notice, one per place it is shown from (source).
 */
public class ChatDialogHelper {
    private static final String TAG_LEGAL_NOTICE = "legal_notice_";

    /** Shows the notice, a title and a text (string ids). */
    public static void showLegalNoticeDialog(FragmentManager fragmentManager, int source, int titleRes, int textRes) {
        // The string ids go in the arguments, not in fields, so a dialog that the FragmentManager
        // recreates still finds them.
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putInt("text", textRes);
        LegalNoticeDialog dialog = new LegalNoticeDialog();
        dialog.setArguments(args);
        Fragment shown = findLegalNoticeDialog(fragmentManager, source);
        // Dismissing the old dialog before showing the new one keeps at most one notice per tag.
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismiss();
        }
        dialog.show(fragmentManager, TAG_LEGAL_NOTICE + source);
    }

    public static Fragment findLegalNoticeDialog(FragmentManager fragmentManager, int source) {
        return fragmentManager.findFragmentByTag(TAG_LEGAL_NOTICE + source);
    }

    public static class LegalNoticeDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The OK button has no listener; AlertDialog closes the dialog by itself when the
            // button is tapped.
            return new AlertDialog.Builder(requireContext()).setTitle(requireArguments().getInt("title"))
                    .setMessage(requireArguments().getInt("text")).setPositiveButton(R.string.zm_btn_ok, null).create();
        }
    }
}
