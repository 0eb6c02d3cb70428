/*
 * Resizes bitmaps to a fixed width and height with filtering, which can change the aspect ratio.
 */
package im.getsocial.sdk.internal.imageloader;

import android.graphics.Bitmap;

/** Scales a bitmap to a width and a height in pixels. */
final class ImageSize implements Resizer {
    private final int width;
    private final int height;

    ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Bitmap resize(Bitmap bitmap) {
        // A width or height of 0 makes createScaledBitmap throw IllegalArgumentException.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
