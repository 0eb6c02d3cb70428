/*
 * A text bar that stays as laid out until showNotice sets its text from a string resource and
 * makes it visible; nothing here hides it again.
 */
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The bar under a meeting chat's input that asks about its legal notice; a tap shows the notice.
 */
public class ZmLegelNoticeQuestionPanel extends AppCompatTextView {
    public ZmLegelNoticeQuestionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the question, a string id. */
    public void showNotice(int questionRes) {
        setText(questionRes);
        setVisibility(VISIBLE);
    }
}
