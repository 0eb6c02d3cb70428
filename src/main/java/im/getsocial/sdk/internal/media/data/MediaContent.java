/*
 * Wraps media bytes as given; the array is stored and returned without copying.
 */
package im.getsocial.sdk.internal.media.data;

/** Media to upload: its bytes. */
public final class MediaContent {
    private final byte[] bytes;

    public MediaContent(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
