/*
 * Shows a message with one OK button in a DialogFragment. The message travels in the arguments
 * bundle, which the fragment manager keeps when it recreates the fragment, so onCreateDialog reads
 * it back from there rather than from a field.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import us.zoom.libtools.ZmBaseApplication;

/**
 * A tip in a dialog with an OK button.
 */
public class ZmTipDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static ZmTipDialogFragment newInstance(String message) {
        ZmTipDialogFragment fragment = new ZmTipDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    /** The tip of the string resource; cancelable lets a tap outside close it. */
    public static ZmTipDialogFragment newInstance(int messageRes, boolean cancelable) {
        // The text is resolved once here through the application context and stored as a string,
        // so the resource is not read again later.
        ZmTipDialogFragment fragment = newInstance(ZmBaseApplication.getAppContext().getString(messageRes));
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setMessage(requireArguments().getString(ARG_MESSAGE))
                .setPositiveButton(us.zoom.videomeetings.R.string.zm_btn_ok, null).create();
    }
}
