package us.zoom.proguard;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialogs, built as AppCompat's.
 */
public class AlertDialogBuilder {

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        // The setters return this Builder, so that a chain of them stays one.

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textRes, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textRes, listener);
            return this;
        }
    }
}
