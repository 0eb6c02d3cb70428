/*
 * An ImageView that draws an avatar from an AvatarParams built with chained setters. setAvatar
 * applies the background, the picture (a file path, falling back to a resource), the accessibility
 * text and optional circular clipping in one call.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.File;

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

    /** The picture at the params' path when there is one there, else their resource, on their colour. */
    public void setAvatar(AvatarParams params) {
        // Set first, so a picture with transparent parts shows the colour beneath it.
        setBackgroundColor(params.bgColor);
        // A path that is null, missing or a directory falls back to the resource id. That id is 0
        // unless setResource was called.
        if (params.path != null && new File(params.path).isFile()) {
            setImageURI(Uri.fromFile(new File(params.path)));
        } else {
            setImageResource(params.resId);
        }
        setContentDescription(params.description);
        // The oval outline uses the view's size at draw time, so it follows later layout changes.
        if (params.round) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
        }
        // Called for both values, so reusing the view with round false turns clipping off again.
        setClipToOutline(params.round);
    }

    /**
     * Each setter returns the same object for chaining. setName overwrites the description that
     * setResource set, and the colour given to the constructor, so the last setter called wins.
     */
    public static class AvatarParams {
        /** A name's colour is one of these, by its seed. */
        private static final int[] NAME_COLORS = {0xFF2D8CFF, 0xFF00A86B, 0xFFF26D21, 0xFF8F5BE8, 0xFFE02828};
        private int bgColor;
        private final boolean round;
        private int resId;
        private String description;
        private String path;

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

        public AvatarParams setPath(String path) {
            this.path = path;
            return this;
        }

        /** The person's name, on the colour. */
        public AvatarParams setName(String name, int color) {
            this.description = name;
            this.bgColor = color;
            return this;
        }

        /** The person's name, on a colour that the seed (their jid) picks, the same each time. */
        public AvatarParams setName(String name, String seed) {
            // floorMod keeps the index in 0..4 even for negative hash codes. For example, hashCode
            // -7 gives floorMod(-7, 5) = 3, whereas -7 % 5 = -2 would be out of bounds. A null
            // seed throws.
            return setName(name, NAME_COLORS[Math.floorMod(seed.hashCode(), NAME_COLORS.length)]);
        }
    }
}
