/*
 * Caches bitmaps by URL in an Android LruCache measured in bytes, evicting the least recently used
 * when the total passes the limit.
 */
package im.getsocial.sdk.internal.imageloader.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Keeps the most recently used bitmaps, up to an eighth of the memory the process may use. */
public final class LruMemoryCache implements MemoryCache {
    /**
     * maxMemory() / 8 can exceed an int, so it is capped at Integer.MAX_VALUE before the cast; 512
     * MB gives a 64 MB limit.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    @Override
    public boolean contains(String url) {
        // LruCache.get counts as a use, so contains also refreshes the entry's recency.
        return cache.get(url) != null;
    }

    @Override
    public Bitmap get(String url) {
        return cache.get(url);
    }

    @Override
    public void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    @Override
    public void clear() {
        cache.evictAll();
    }
}
