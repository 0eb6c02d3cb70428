/*
 * Loads a bitmap in three steps: a task on the TaskExecutor, MediaDownloader reading the bytes,
 * and a two-pass BitmapFactory decode. Read failures go straight to failureCallback; the decode
 * ends in success, a not-an-image failure, or an out-of-memory failure.
 */
package im.getsocial.sdk.internal.imageloader.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.internal.callbacks.TaskExecutor;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.media.MediaDownloader;

/**
 * Reads the image with MediaDownloader on the SDK's background thread, then decodes it, sampled down
 * by powers of two while it stays at least the asked size. The callbacks run on that thread.
 */
public final class DefaultBitmapDownloader implements BitmapDownloader {
    @Override
    public void download(String url, int width, int height, Callback<Bitmap> callback, FailureCallback failureCallback) {
        Injector.get(TaskExecutor.class).execute(() -> Injector.get(MediaDownloader.class).download(url, data -> {
            Bitmap bitmap;
            try {
                // Catching OutOfMemoryError lets a large image fail with code 103 instead of
                // ending the thread.
                bitmap = decode(data, width, height);
            } catch (OutOfMemoryError e) {
                failureCallback.onFailure(new GetSocialError(103, "Out of memory decoding " + url));
                return;
            }
            // BitmapFactory returns null for bytes it cannot decode.
            if (bitmap == null) {
                failureCallback.onFailure(new GetSocialError(ErrorCode.UNKNOWN, "Not an image: " + url));
            } else {
                callback.onSuccess(bitmap);
            }
        }, failureCallback));
    }

    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // A 4000x3000 image asked at 1000x700 halves to 2000x1500, then 1000x750, and stops
        // because 500 < 1000, giving sample size 4; a width or height of 0 keeps 1.
        while (width > 0 && height > 0 && options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
