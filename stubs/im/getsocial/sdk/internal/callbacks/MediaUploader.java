// Stands in for the media upload of the SDK's backend server, which can't be had here: it keeps the
// bytes of each upload in a file of this machine for the life of the process and answers with the
// file's URL, which the SDK's MediaDownloader reads back as it reads any URL.
package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.internal.media.data.MediaContent;
import im.getsocial.sdk.internal.media.model.MediaUsage;
import im.getsocial.sdk.internal.media.model.UploadedMedia;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

public class MediaUploader {
    public void upload(MediaContent content, MediaUsage usage, Callback<UploadedMedia> callback, FailureCallback failureCallback) {
        File file;
        try {
            file = File.createTempFile("media-" + usage.name().toLowerCase(Locale.US) + "-", null);
            file.deleteOnExit();
            Files.write(file.toPath(), content.getBytes());
        } catch (IOException e) {
            failureCallback.onFailure(new GetSocialError(ErrorCode.UNKNOWN, "The upload failed: " + e.getMessage()));
            return;
        }
        callback.onSuccess(new UploadedMedia(file.toURI().toString()));
    }
}
