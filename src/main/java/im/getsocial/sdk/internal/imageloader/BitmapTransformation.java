/*
 * Implementations take a bitmap and return the changed bitmap, which is delivered in its place.
 */
package im.getsocial.sdk.internal.imageloader;

import android.graphics.Bitmap;

/** A change to a loaded bitmap before it is delivered; equal transformations are applied once. */
public interface BitmapTransformation {
    Bitmap transform(Bitmap bitmap);
}
