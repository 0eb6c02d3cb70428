/*
 * A chat list row inflated from a layout. bindItem fills the four text views from a ChatsListItem
 * and can be called again when the row is reused.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import us.zoom.proguard.ChatsListItem;
import us.zoom.proguard.TimeFormatUtils;
import us.zoom.videomeetings.R;

/**
 * A row of the chats list: title and time, then the last message and the unread count.
 */
public class MMChatsListItemView extends FrameLayout {
    private final TextView txtTitle;
    private final TextView txtTime;
    private final TextView txtMessage;
    private final TextView txtNoteBubble;

    public MMChatsListItemView(Context context) {
        super(context);
        // The layout is inflated into this view first, so the findViewById calls after it can find
        // the children.
        inflate(context, R.layout.zm_mm_chats_list_item, this);
        txtTitle = findViewById(R.id.txtTitle);
        txtTime = findViewById(R.id.txtTime);
        txtMessage = findViewById(R.id.txtMessage);
        txtNoteBubble = findViewById(R.id.txtNoteBubble);
    }

    /** Counts above 99 show 99+; no unread messages hide the bubble. */
    public void bindItem(ChatsListItem item) {
        txtTitle.setText(item.getTitle());
        // A time of 0 means there is no last message, and it shows as empty text.
        txtTime.setText(item.getLastMessageTime() == 0 ? "" : TimeFormatUtils.formatStartTime(getContext(), item.getLastMessageTime()));
        txtMessage.setText(item.getLastMessage());
        int count = item.getUnreadCount();
        // For example, 150 shows the 99+ string and 7 shows "7".
        txtNoteBubble.setText(count > 99 ? getContext().getString(R.string.zm_mm_notification_99plus_285622) : String.valueOf(count));
        // Zero or a negative count hides the bubble.
        txtNoteBubble.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
