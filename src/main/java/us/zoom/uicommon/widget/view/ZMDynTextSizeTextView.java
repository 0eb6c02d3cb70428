/*
 * A single-line TextView that auto-sizes its text uniformly between 8sp and its inflated text
 * size, in 1sp steps.
 */
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * A one-line text whose size shrinks to fit its width.
 */
public class ZMDynTextSizeTextView extends TextView {

    public ZMDynTextSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // Pixels over scaledDensity gives sp: 42px at 3.0 is 14sp, and the int cast drops any
        // fraction.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8,
                (int) (getTextSize() / getResources().getDisplayMetrics().scaledDensity), 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
