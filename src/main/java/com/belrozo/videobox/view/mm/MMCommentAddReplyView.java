/*
 * A plain text row with a fixed label. Its public messageItem is left for whoever builds the row
 * to set.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.TextView;

import us.zoom.videomeetings.R;

/**
 * The "add a reply" row under a thread.
 */
public class MMCommentAddReplyView extends TextView {
    public MMMessageItem messageItem;

    public MMCommentAddReplyView(Context context) {
        super(context);
        setText(R.string.zm_lbl_add_reply_88133);
    }
}
