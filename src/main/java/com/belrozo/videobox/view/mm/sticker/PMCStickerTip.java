/*
 * Builds a popup bubble afresh on each show call and drops it under the anchor view. The
 * constructor sizes the popup to its content and has it told of touches outside it. The bubble
 * stacks two string resources, then the caller's optional view.
 */
package com.belrozo.videobox.view.mm.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import us.zoom.proguard.DisplayUtils;
import us.zoom.videomeetings.R;

/**
 * A tip bubble under a view: a title, a text and, below them, views of the caller's own (such as buttons).
 */
public class PMCStickerTip extends PopupWindow {
    private final Context context;

    public PMCStickerTip(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    /** content may be null. */
    public void show(View anchor, int titleRes, int textRes, View content, PMCStickerView.StickerDirection direction) {
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        // Padding of dip2px(12) on all sides.
        int padding = DisplayUtils.dip2px(context, 12);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.setBackgroundColor(ContextCompat.getColor(context, R.color.zm_tip_bg));
        // The title comes first and the text second, both in white.
        for (int res : new int[] {titleRes, textRes}) {
            TextView text = new TextView(context);
            text.setText(res);
            text.setTextColor(ContextCompat.getColor(context, R.color.zm_white));
            bubble.addView(text);
        }
        // content must have no parent yet, because addView throws for a child that already has
        // one; a view still held by an earlier bubble can't be passed again.
        if (content != null) {
            bubble.addView(content);
        }
        setContentView(bubble);
        // Shows the popup below the anchor, aligned with its left edge.
        showAsDropDown(anchor);
    }
}
