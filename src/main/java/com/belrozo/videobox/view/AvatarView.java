package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * A contact's, group's or list header's picture.
 */
public class AvatarView extends ImageView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(AvatarParams params) {
        setBackgroundColor(params.bgColor);
        setImageResource(params.resId);
        setContentDescription(params.description);
        if (params.round) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
        }
        setClipToOutline(params.round);
    }

    public static class AvatarParams {
        private final int bgColor;
        private final boolean round;
        private int resId;
        private String description;

        /** bgColor 0 leaves the background clear; round clips the picture to a circle. */
        public AvatarParams(int bgColor, boolean round) {
            this.bgColor = bgColor;
            this.round = round;
        }

        public AvatarParams setResource(int resId, String description) {
            this.resId = resId;
            this.description = description;
            return this;
        }
    }
}
