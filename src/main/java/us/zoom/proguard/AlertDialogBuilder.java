package us.zoom.proguard;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialogs, built as AppCompat's.
 */
public class AlertDialogBuilder {

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
