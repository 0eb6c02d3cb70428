/*
 * A row of six text views added in code, in the order of the fields. Callers fill and show them
 * directly through the public fields.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "N more replies" row under a thread, with its counts of replies marked unread and of mentions.
 */
public class MMCommentMoreReplyView extends LinearLayout {
    public MMMessageItem messageItem;
    public final TextView txtReplyCount;
    public final TextView txtMarkUnread;
    public final TextView txtAtAll;
    public final TextView txtAtMe;
    public final TextView newReplyView;
    public final TextView unreadReplyView;

    public MMCommentMoreReplyView(Context context) {
        super(context);
        // The order of these calls is the order the views appear in the layout.
        txtReplyCount = add(context);
        txtMarkUnread = add(context);
        txtAtAll = add(context);
        txtAtMe = add(context);
        newReplyView = add(context);
        unreadReplyView = add(context);
    }

    private TextView add(Context context) {
        TextView view = new TextView(context);
        addView(view);
        return view;
    }
}
