/*
 * Instances never change. image and video build attachments that are not yet uploaded, and
 * uploadedTo returns a new attachment instead of changing this one. So through these three
 * factories, content and url are never both set.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.internal.media.data.MediaContent;

/**
 * An image or a video of an activity or a poll option: new content holds its bytes, which are
 * uploaded before the content is sent; what the server hands back holds the URL it was uploaded to.
 */
public final class MediaAttachment {
    private final MediaContent content;
    private final boolean video;
    /**
     * One URL slot serves both kinds; the video flag decides which getter returns it.
     */
    private final String url;

    private MediaAttachment(MediaContent content, boolean video, String url) {
        this.content = content;
        this.video = video;
        this.url = url;
    }

    public static MediaAttachment image(MediaContent content) {
        return new MediaAttachment(content, false, null);
    }

    public static MediaAttachment video(MediaContent content) {
        return new MediaAttachment(content, true, null);
    }

    /** The same kind of media, uploaded to the URL. */
    public MediaAttachment uploadedTo(String url) {
        // Keeps the video flag and drops the bytes, so AttachmentsUploader sees a null getContent
        // and treats the result as already uploaded.
        return new MediaAttachment(null, video, url);
    }

    /** The bytes to upload; null once uploaded. */
    public MediaContent getContent() {
        return content;
    }

    public String getImageUrl() {
        // Null for a video and for an image that is not yet uploaded.
        return video ? null : url;
    }

    public String getVideoUrl() {
        return video ? url : null;
    }
}
