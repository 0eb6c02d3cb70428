/*
 * Holds the enum that names the side a tip bubble points to.
 */
package com.belrozo.videobox.view.mm.sticker;

/**
 * Where a tip bubble points.
 */
public class PMCStickerView {

    public enum StickerDirection {
        /** Up to its anchor: the bubble shows under it. */
        UP
    }
}
