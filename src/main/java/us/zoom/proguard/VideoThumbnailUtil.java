package us.zoom.proguard;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Preview pictures of videos.
 */
public class VideoThumbnailUtil {

    /** Writes a JPEG of the video's first frame, scaled to fit width x height, to target. */
    public static boolean createThumbnail(String source, String target, int width, int height, int quality) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return false;
            }
            float scale = Math.min(1f, Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight()));
            Bitmap thumbnail = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                    Math.max(1, Math.round(frame.getHeight() * scale)), true);
            try (OutputStream out = new FileOutputStream(target)) {
                return thumbnail.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing to free
            }
        }
    }

    public static boolean createVideoThumbnail(String source, String target, int width, int height, int quality) {
        return createThumbnail(source, target, width, height, quality);
    }
}
