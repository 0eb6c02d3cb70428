/*
 * A horizontal strip that rebuilds its children on each update: one text view per GIF id, or a
 * single "none found" label. A tap on a GIF goes to the one stored listener. The alias methods at
 * the end forward to the same logic.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import us.zoom.proguard.DisplayUtils;

/**
 * The GIF panel under the message input: the GIFs of the last search, or the popular ones, each shown
 * by its name.
 */
public class StickerInputView extends LinearLayout {
    private int giphyCount;
    private OnClickListener onGiphyClickListener;

    public StickerInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the GIFs found for query in the session (the popular ones for an empty query). */
    public void updateGiphyInfo(int result, String requestId, List<String> giphyIds, String query, String sessionId) {
        // Clears the previous results before adding new ones, so updates never pile up.
        removeAllViews();
        giphyCount = giphyIds.size();
        if (giphyIds.isEmpty()) {
            // This label gets no click listener, and giphyCount stays 0, so the panel reports
            // itself unavailable.
            addGiphyView(getContext().getString(us.zoom.videomeetings.R.string.zm_lbl_no_giphy_found, query));
        }
        for (String giphyId : giphyIds) {
            // The listener is read now, so setOnGiphyClickListener must be called before an update
            // for its views to respond. Views built earlier keep the old listener.
            addGiphyView(giphyId).setOnClickListener(onGiphyClickListener);
        }
    }

    /** Hears a tap on a GIF, whose view shows its id. */
    public void setOnGiphyClickListener(OnClickListener listener) {
        onGiphyClickListener = listener;
    }

    private TextView addGiphyView(String text) {
        TextView view = new TextView(getContext());
        int padding = DisplayUtils.dip2px(getContext(), 8);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        addView(view);
        return view;
    }

    /** There are GIFs to show. */
    public boolean isPanelAvailable() {
        // Counts GIF ids only, not the "none found" label.
        return giphyCount > 0;
    }

    public void setPanelVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    // The meeting input's names for the same members.

    public void setHotGiphyData(int result, String requestId, List<String> giphyIds, String query, String sessionId) {
        updateGiphyInfo(result, requestId, giphyIds, query, sessionId);
    }

    public boolean isPanelReady() {
        return isPanelAvailable();
    }

    public void setPanelReady(boolean visible) {
        setPanelVisible(visible);
    }
}
