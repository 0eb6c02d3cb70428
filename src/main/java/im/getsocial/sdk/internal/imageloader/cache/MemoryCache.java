/*
 * Stores, looks up and clears bitmaps keyed by URL, held in memory only.
 */
package im.getsocial.sdk.internal.imageloader.cache;

import android.graphics.Bitmap;

/** Bitmaps kept in memory by their URL. */
public interface MemoryCache {
    boolean contains(String url);

    Bitmap get(String url);

    void put(String url, Bitmap bitmap);

    void clear();
}
