/*
 * A TextView forced to one line; the call comes after super, so it overrides any line setting from
 * XML.
 */
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that ends in "..." where it doesn't fit.
 */
public class ZMEllipsisTextView extends TextView {

    public ZMEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
