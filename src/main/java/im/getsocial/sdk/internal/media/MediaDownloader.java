/*
 * Reads all bytes from URL.openStream into memory, then hands them to callback, or maps an
 * IOException for failureCallback.
 */
package im.getsocial.sdk.internal.media;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.internal.callbacks.errors.ErrorMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Reads the bytes behind a URL (http, https or file) on the caller's thread, which the read blocks. */
public class MediaDownloader {
    public void download(String url, Callback<byte[]> callback, FailureCallback failureCallback) {
        byte[] data;
        // A malformed URL is an IOException too, so it also ends in failureCallback.
        try (InputStream in = new URL(url).openStream()) {
            data = in.readAllBytes();
        } catch (IOException e) {
            failureCallback.onFailure(ErrorMapper.fromException(e));
            return;
        }
        // Success is reported outside the try, so an exception from the callback is not turned
        // into a failure.
        callback.onSuccess(data);
    }
}
