package us.zoom.proguard;

import android.text.TextWatcher;

/**
 * A text watcher that hears the text after each change; one that needs the change itself overrides onTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
