/*
 * Holds the URL the server gave back for uploaded media, fixed at construction.
 */
package im.getsocial.sdk.internal.media.model;

/** Media the server took: the URL it is read from. */
public final class UploadedMedia {
    private final String url;

    public UploadedMedia(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
