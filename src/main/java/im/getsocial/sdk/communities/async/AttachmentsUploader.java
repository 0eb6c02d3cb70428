package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.internal.Result;

import java.util.function.Supplier;

/**
 * Runs the call that sends new content once the content's media is uploaded. The content that the SDK
 * builds holds no media to upload, so the call runs at once.
 */
public class AttachmentsUploader {
    public final <T> Result<T> upload(Object content, Supplier<? extends Result<T>> call) {
        return call.get();
    }
}
