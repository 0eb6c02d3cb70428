/*
 * Draws a presence dot each time refresh is called. The contact and dark mode are only stored by
 * their setters, so callers must call refresh after changing either. refresh looks the contact up
 * again by jid to read its current presence.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import us.zoom.proguard.DisplayUtils;
import us.zoom.proguard.ZoomMessengerHelper;
import us.zoom.videomeetings.R;

/**
 * A contact's presence as a dot of its colour (offline, available, busy, away), with its name for screen
 * readers. On a dark title bar the dot has a white ring.
 */
public class PresenceStateView extends ImageView {
    private ZmBuddyMetaInfo buddy;
    private boolean darkMode;

    public PresenceStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void setState(ZmBuddyMetaInfo buddy) {
        this.buddy = buddy;
    }

    /** Shows the contact's presence as the engine has it now. */
    public void refresh() {
        // With no contact set, or no such buddy found, the presence is 0, which shows the first
        // colour and state.
        ZoomBuddy zoomBuddy = buddy == null ? null : ZoomMessengerHelper.getZoomMessenger().getBuddyWithJID(buddy.getJid());
        int presence = zoomBuddy == null ? 0 : zoomBuddy.getPresence();
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        // The presence value indexes both resource arrays, so it must be below their lengths, and
        // the two arrays must list states in the same order.
        dot.setColor(getResources().getIntArray(R.array.zm_presence_colors)[presence]);
        if (darkMode) {
            // A 1dp white ring sets the dot off against a dark bar. Each refresh builds a new
            // drawable, so turning dark mode off drops the ring on the next refresh.
            dot.setStroke(DisplayUtils.dip2px(getContext(), 1), getResources().getColor(R.color.zm_white));
        }
        setImageDrawable(dot);
        setContentDescription(getResources().getStringArray(R.array.zm_presence_states)[presence]);
    }
}
