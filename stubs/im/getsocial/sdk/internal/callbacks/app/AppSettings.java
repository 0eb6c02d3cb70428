// Stands in for the app's settings that the SDK's backend server hands out, as set on the app's
// dashboard, which can't be had here: the media settings, with the largest upload the server takes.
package im.getsocial.sdk.internal.callbacks.app;

public class AppSettings {
    private final MediaSettings mediaSettings = new MediaSettings(10 * 1024 * 1024);

    public MediaSettings getMediaSettings() {
        return mediaSettings;
    }

    public static final class MediaSettings {
        private final long maxUploadSize;

        MediaSettings(long maxUploadSize) {
            this.maxUploadSize = maxUploadSize;
        }

        /** In bytes. */
        public long getMaxUploadSize() {
            return maxUploadSize;
        }
    }
}
