/*
 * Static helpers: two text builders for an item's posted time, and loadFile. loadFile chains
 * DataDownloader, a write to the cache directory and CallbackDispatcher, so the listener always
 * receives either a path or null and never an exception.
 */
package im.getsocial.sdk.internal.util;

import android.content.Context;

import im.getsocial.sdk.internal.callbacks.TaskExecutor;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.core.CallbackDispatcher;
import im.getsocial.sdk.internal.formatting.DateFormatter;
import im.getsocial.sdk.internal.media.cache.DataDownloader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Texts and files made from an activity's content for the SDK's screens. */
public final class ContentUtils {
    private ContentUtils() {
    }

    public static String formatPostedTime(long createdAt, DateFormatter formatter) {
        // Adds nothing of its own; the relative wording comes entirely from the given formatter.
        return formatter.formatRelative(createdAt);
    }

    public static CharSequence toContentDescription(String postedTime) {
        // For example, "5 minutes ago" becomes "Posted 5 minutes ago"; the English prefix is
        // fixed.
        return "Posted " + postedTime;
    }

    /**
     * Downloads the URL on the SDK's background thread into a new file of the app's cache, named with
     * the prefix, and hands its path to the listener on the main thread: null when that failed.
     */
    public static void loadFile(Context context, String url, String prefix, FileLoadedListener listener) {
        Injector.get(TaskExecutor.class).execute(() -> {
            // When the download returns null, the path is null and the disk is never touched.
            String path = save(context, new DataDownloader().download(url), prefix);
            Injector.get(CallbackDispatcher.class).dispatch(() -> listener.onFileLoaded(path));
        });
    }

    /**
     * Returns null both when no data arrived and when the file cannot be created or written, so
     * the listener cannot tell the two cases apart.
     */
    private static String save(Context context, byte[] data, String prefix) {
        if (data == null) {
            return null;
        }
        try {
            // With a null suffix the name ends in ".tmp". The prefix must be at least three
            // characters long, or createTempFile throws IllegalArgumentException, which is not
            // caught here.
            File file = File.createTempFile(prefix, null, context.getCacheDir());
            Files.write(file.toPath(), data);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    public interface FileLoadedListener {
        /** fileName is null when the file could not be loaded. */
        void onFileLoaded(String fileName);
    }
}
