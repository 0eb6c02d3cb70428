/*
 * Resizers report their target width and height and return the resized bitmap.
 */
package im.getsocial.sdk.internal.imageloader;

import android.graphics.Bitmap;

/** The size a loaded bitmap is brought to. */
public interface Resizer {
    int getWidth();

    int getHeight();

    Bitmap resize(Bitmap bitmap);
}
