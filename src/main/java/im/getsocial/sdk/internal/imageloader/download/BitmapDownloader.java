package im.getsocial.sdk.internal.imageloader.download;

import android.graphics.Bitmap;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;

/** Fetches and decodes an image off the main thread; an out-of-memory failure has the code 103. */
public interface BitmapDownloader {
    /** A width or height of 0 keeps the image's own size. */
    void download(String url, int width, int height, Callback<Bitmap> callback, FailureCallback failureCallback);
}
