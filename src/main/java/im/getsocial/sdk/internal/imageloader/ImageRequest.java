/*
 * Loads a bitmap from a URL and hands it either to success and failure callbacks or to an
 * ImageView, sharing one static memory cache, downloader and main-thread executor across all
 * requests. load() builds a request, and resize, transform and cache configure it before an into
 * call starts it. The callback path serves a memory-cache hit or downloads, resizes and caches,
 * then deliver applies transformations and posts the result to the main thread. The ImageView path
 * records which URL each view currently expects in a static map, so late results for a view that
 * was cancelled or reassigned to another URL are dropped.
 */
package im.getsocial.sdk.internal.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.internal.callbacks.errors.ErrorMapper;
import im.getsocial.sdk.internal.callbacks.logging.Logger;
import im.getsocial.sdk.internal.callbacks.logging.LoggerFactory;
import im.getsocial.sdk.internal.imageloader.cache.LruMemoryCache;
import im.getsocial.sdk.internal.imageloader.cache.MemoryCache;
import im.getsocial.sdk.internal.imageloader.download.BitmapDownloader;
import im.getsocial.sdk.internal.imageloader.download.DefaultBitmapDownloader;
import im.getsocial.sdk.internal.imageloader.executor.MainThreadExecutor;
import im.getsocial.sdk.internal.imageloader.executor.MainThreadExecutorImpl;
import im.getsocial.sdk.internal.imageloader.processing.BitmapProcessor;
import im.getsocial.sdk.internal.imageloader.processing.DefaultBitmapProcessor;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ImageRequest {

    /**
     * A new WeakReference is built on every call, so entries are never found by key lookup; each
     * scan compares referents by identity instead, and entries whose view was collected are pruned
     * during any scan.
     */
    private static final Map<WeakReference<ImageView>, String> viewUrls = new HashMap<>();

    private static MemoryCache memoryCache = new LruMemoryCache();

    private static BitmapDownloader downloader = new DefaultBitmapDownloader();
    private static MainThreadExecutor mainThread = new MainThreadExecutorImpl();

    private static final Logger log = LoggerFactory.getLogger(ImageRequest.class);

    private final String url;
    /**
     * Equal transformations are kept once, and the order in which deliver applies them follows the
     * set's iteration order, not the order they were added.
     */
    private final Set<BitmapTransformation> transformations = new HashSet<>();
    /**
     * Zero unless given to load or overridden by a resizer in into.
     */
    private int width;
    private int height;
    private Resizer resizer;
    private BitmapProcessor processor = new DefaultBitmapProcessor();
    private MemoryCache fallbackCache;
    /**
     * Set once a fallback-cache bitmap is already on screen; it later decides between a plain swap
     * and a fade-in.
     */
    private boolean shownFromCache;
    private Callback<Bitmap> successCallback;
    private FailureCallback failureCallback;

    private ImageRequest(final String url) {
        this.url = url;
    }

    private ImageRequest(final String url, final int width, final int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * Works even though a fresh reference is created, because untrack matches on the referenced
     * view rather than the reference object.
     */
    public static void cancel(final ImageView view) {
        untrack(new WeakReference<>(view));
    }

    public static ImageRequest load(final String imageUrl) {
        return new ImageRequest(imageUrl);
    }

    public static ImageRequest load(final String url, final int width, final int height) {
        return new ImageRequest(url, width, height);
    }

    private static void post(final Runnable runnable) {
        mainThread.post(runnable);
    }

    /**
     * Removing first keeps at most one entry per view, so retargeting a view to a new URL replaces
     * its old URL instead of adding a second key.
     */
    private static void track(final WeakReference<ImageView> ref, final String imageUrl) {
        untrack(ref);
        viewUrls.put(ref, imageUrl);
    }

    /**
     * Does nothing if the view is already collected; otherwise it stops at the first matching
     * entry.
     */
    private static void untrack(final WeakReference<ImageView> ref) {
        final ImageView imageView = ref.get();
        if (imageView == null) {
            return;
        }

        for (final Iterator<Map.Entry<WeakReference<ImageView>, String>> it = viewUrls.entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry<WeakReference<ImageView>, String> entry = it.next();
            final ImageView view = entry.getKey().get();

            if (view == null) {
                it.remove();
                continue;
            }

            if (sameView(view, imageView)) {
                it.remove();
                break;
            }
        }
    }

    /**
     * True only when the same view is mapped to this exact URL; for example, a view tracked for A
     * and asked about B gives false, so an A result arriving after reuse is ignored.
     */
    private static boolean isTracked(final WeakReference<ImageView> ref, final String imageUrl) {
        final ImageView imageView = ref.get();
        if (imageView == null) {
            return false;
        }

        for (final Iterator<Map.Entry<WeakReference<ImageView>, String>> it = viewUrls.entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry<WeakReference<ImageView>, String> entry = it.next();
            final ImageView view = entry.getKey().get();
            final String url = entry.getValue();

            if (view == null) {
                it.remove();
                continue;
            }

            if (sameView(view, imageView)) {
                if (imageUrl.equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final ImageRequest resize(final int width, final int height) {
        this.resizer = new ImageSize(width, height);
        return this;
    }

    public final ImageRequest transform(final BitmapTransformation transformation) {
        this.transformations.add(transformation);
        return this;
    }

    public final ImageRequest cache(final MemoryCache fallbackCache) {
        this.fallbackCache = fallbackCache;
        return this;
    }

    public final void into(final Callback<Bitmap> success, final FailureCallback failure) {
        this.successCallback = success;
        this.failureCallback = failure;

        // A hit skips download and resizing, since the cached bitmap was stored after resizing.
        if (hasMemoryCache() && memoryCache.contains(this.url)) {
            deliver(memoryCache.get(this.url));
        } else {
            // A resizer's size replaces the constructor size for the download request.
            if (resizer != null) {
                width = resizer.getWidth();
                height = resizer.getHeight();
            }
            downloader.download(this.url, width, height,
                    bitmap -> {
                        // Resizing happens only when both dimensions differ from the target; a
                        // 100x80 result for a 100x100 target is used unchanged.
                        final boolean bitmapRequiresResizing = resizer != null && bitmap.getWidth() != resizer.getWidth() && bitmap.getHeight() != resizer.getHeight();
                        final Bitmap resized = bitmapRequiresResizing ? resizer.resize(bitmap) : bitmap;

                        if (hasMemoryCache()) {
                            memoryCache.put(this.url, resized);
                        }

                        if (fallbackCache != null) {
                            // Cache original size bitmap as well to be used as a fallback.
                            fallbackCache.put(url, bitmap);
                        }

                        deliver(resized);
                    },
                    e -> {
                        // 103: out of memory
                        if (e.getCode() == 103) {
                            // Emptying the shared cache frees memory before the failure is
                            // reported.
                            memoryCache.clear();
                        }
                        fail(e);
                    });
        }
    }

    public final void into(final ImageView imageView, final Drawable placeholder) {
        // A null URL shows the placeholder without tracking or loading anything.
        if (this.url == null) {
            imageView.setImageDrawable(placeholder);
            return;
        }

        final WeakReference<ImageView> ref = new WeakReference<>(imageView);

        // The same view already waiting for the same URL needs no second request.
        if (isTracked(ref, this.url)) {
            return;
        }
        track(ref, this.url);

        // On a cache hit, delivery still goes through the main-thread post, so the view is checked
        // again in case it was reassigned in between.
        if (hasMemoryCache() && memoryCache.contains(this.url)) {
            into(bitmap -> {
                        final ImageView view = ref.get();
                        if (isTracked(ref, this.url)) {
                            view.setImageBitmap(bitmap);
                        }
                    },
                    error -> {
                        final ImageView view = ref.get();
                        if (isTracked(ref, this.url)) {
                            log.warn("Failed to load " + this.url + " into " + view);
                            untrack(ref);
                            view.setImageDrawable(placeholder);
                        }
                    }
            );
        } else {
            // The unresized fallback bitmap is shown at once, and the network result replaces it
            // later.
            if (fallbackCache != null && fallbackCache.contains(this.url)) {
                imageView.setImageBitmap(fallbackCache.get(this.url));
                shownFromCache = true;
            } else {
                imageView.setImageDrawable(placeholder);
            }
            // After the 300 ms delay, views cancelled or retargeted meanwhile skip the download
            // entirely.
            mainThread.postDelayed(() -> {
                if (isTracked(ref, this.url)) {
                    into(bitmap -> {
                                if (shownFromCache && bitmap.sameAs(fallbackCache.get(this.url))) {
                                    // Bitmap from fallback cache and from network are the same, simply no need to set it again.
                                    return;
                                }

                                final ImageView view = ref.get();
                                if (isTracked(ref, this.url)) {
                                    // Only a view that was showing the placeholder gets the 200 ms
                                    // fade-in; replacing a fallback bitmap is a direct swap.
                                    if (shownFromCache) {
                                        view.setImageBitmap(bitmap);
                                    } else {
                                        final Animation fadeIn = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
                                        fadeIn.setDuration(200);
                                        view.setImageBitmap(bitmap);
                                        view.startAnimation(fadeIn);
                                    }
                                }
                            },
                            error -> {
                                final ImageView view = ref.get();
                                if (isTracked(ref, this.url)) {
                                    // On failure the view keeps its placeholder or fallback bitmap
                                    // and stops being tracked.
                                    log.warn("Failed to load " + URLDecoder.decode(this.url) + " into " + view);
                                    untrack(ref);
                                }
                            }
                    );
                }
            }, 300);
        }
    }

    /**
     * Views without a placeholder are left blank until the bitmap arrives or get cleared when the
     * URL is null.
     */
    public final void into(final ImageView imageView) {
        into(imageView, null);
    }

    private static boolean hasMemoryCache() {
        return memoryCache != null;
    }

    /**
     * Each transformation takes the previous output, and that input is recycled afterwards, except
     * the very first input while a memory cache exists; with two transformations, the original is
     * kept and the first output is recycled after the second runs.
     */
    private void deliver(Bitmap bitmap) {
        boolean isTopMostTransformation = true;
        try {
            Bitmap transformed = bitmap;
            for (final BitmapTransformation transformation : transformations) {
                final Bitmap previous = transformed;
                transformed = transformation.transform(previous);

                if (isTopMostTransformation && hasMemoryCache()) {
                    // Skips recycling on the first pass while a memory cache holds the original bitmap.
                    isTopMostTransformation = false;
                } else {
                    previous.recycle();
                }
            }
            final Bitmap deliverable = transformed;
            // Both callbacks are cleared after firing, so a request reports once and drops its
            // references.
            post(() -> {
                this.successCallback.onSuccess(deliverable);
                this.failureCallback = null;
                this.successCallback = null;
            });
        } catch (final Exception e) {
            fail(ErrorMapper.fromException(e));
        } catch (final OutOfMemoryError e) {
            // Out-of-memory during transformation clears the shared cache and is reported with the
            // same 103 code the download failure path checks.
            memoryCache.clear();
            fail(new GetSocialError(103, e.getMessage())); // deliver error to caller
        }
    }

    private void fail(final GetSocialError error) {
        // Failure is also posted to the main thread, matching success, so callers can touch views
        // directly.
        post(() -> {
            this.failureCallback.onFailure(error);
            this.failureCallback = null;
            this.successCallback = null;
        });
    }

    private static boolean sameView(final ImageView target1, final ImageView target2) {
        // Identity comparison, so two distinct but equal views never share a tracking entry.
        return target1 == target2;
    }
}
