/*
 * upload changes the content in place before running the call: each activity attachment and each
 * poll option's attachment is swapped for its uploaded copy. Uploads run one after another on the
 * calling thread. The first failure returns an error Result without running the call, and entries
 * replaced before that failure stay replaced.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.MediaAttachment;
import im.getsocial.sdk.communities.PollOptionContent;
import im.getsocial.sdk.internal.Result;
import im.getsocial.sdk.internal.media.cache.MediaCache;
import im.getsocial.sdk.internal.media.model.MediaUsage;
import im.getsocial.sdk.internal.media.model.UploadedMedia;

import java.util.List;
import java.util.function.Supplier;

/**
 * Runs the call that sends new content once the content's media is uploaded: the media of an activity
 * and of its poll's options, each replaced by its uploaded self. A chat message holds no media. Media
 * that can't be uploaded fails the call before it is sent.
 */
public class AttachmentsUploader {
    public final <T> Result<T> upload(Object content, Supplier<? extends Result<T>> call) {
        if (content instanceof ActivityContent) {
            ActivityContent activity = (ActivityContent) content;
            List<MediaAttachment> attachments = activity.getMediaAttachments();
            // Indexed so that each entry can be replaced with set, which the content's attachment
            // list must support.
            for (int i = 0; i < attachments.size(); i++) {
                MediaAttachment uploaded = upload(attachments.get(i));
                if (uploaded == null) {
                    return notUploaded();
                }
                attachments.set(i, uploaded);
            }
            if (activity.getPoll() != null) {
                for (PollOptionContent option : activity.getPoll().getPollOptions()) {
                    MediaAttachment uploaded = upload(option.getAttachment());
                    // A null attachment comes back null too, so only a non-null attachment that
                    // came back null counts as an error.
                    if (option.getAttachment() != null && uploaded == null) {
                        return notUploaded();
                    }
                    // Writes back every time; an option without media is set to null again.
                    option.withAttachment(uploaded);
                }
            }
        }
        return call.get();
    }

    /** The attachment as it is once uploaded; null for no attachment or a failed upload. */
    private static MediaAttachment upload(MediaAttachment attachment) {
        // An attachment without content, such as one from uploadedTo, passes through, so a second
        // pass over the same content uploads nothing.
        if (attachment == null || attachment.getContent() == null) {
            return attachment;
        }
        // Uses a new MediaCache for each attachment; a null UploadedMedia counts as a failed
        // upload.
        UploadedMedia uploaded = new MediaCache().upload(attachment.getContent(), MediaUsage.ACTIVITY_FEED);
        return uploaded == null ? null : attachment.uploadedTo(uploaded.getUrl());
    }

    private static <T> Result<T> notUploaded() {
        return Result.failure(new GetSocialError(204, "The media could not be uploaded"));
    }
}
