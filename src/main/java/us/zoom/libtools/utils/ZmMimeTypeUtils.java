/*
 * Types are looked up in the platform's MimeTypeMap by a lowercased extension, and getFileInfo
 * asks the content resolver first and falls back to that lookup. MimeTypeInfo and getMimeTypeInfo
 * wrap the same result in another class, and isVideoFile checks for a video/ type.
 */
package us.zoom.libtools.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

import us.zoom.core.data.FileInfo;

/**
 * MIME types of files, by their extension or as the content provider that hands them out says.
 */
public class ZmMimeTypeUtils {

    public static class MimeType {
        public final String mimeType;

        MimeType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    /** The type by the path's extension, or null when the extension is unknown. */
    public static MimeType getMimeType(String path) {
        // Only the last path segment is searched for a dot, so "/a.b/notes" has no extension and
        // gives null.
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The extension is lowercased so that "clip.MP4" and "clip.mp4" look up the same type.
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? null : new MimeType(type);
    }

    /** The meeting input's name for MimeType. */
    public static class MimeTypeInfo extends MimeType {
        MimeTypeInfo(String mimeType) {
            super(mimeType);
        }
    }

    public static MimeTypeInfo getMimeTypeInfo(String path) {
        MimeType type = getMimeType(path);
        return type == null ? null : new MimeTypeInfo(type.mimeType);
    }

    public static boolean isVideoFile(String path) {
        MimeType type = getMimeType(path);
        return type != null && type.mimeType.startsWith("video/");
    }

    /** The name, extension and type of a file or content Uri; null when it can't be read. */
    public static FileInfo getFileInfo(Context context, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only the display-name column is asked for. try-with-resources closes the cursor, and
            // a null or empty cursor leaves name null.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
        } else if (uri.getPath() != null) {
            // Uris of any other scheme use the last segment of their path as the name.
            name = new File(uri.getPath()).getName();
        }
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // No dot gives an empty ext, not null: "notes" gives "", and "a.tar.gz" gives "gz".
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        // The resolver's type wins; the extension lookup is used only when the resolver has none.
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            MimeType type = getMimeType(name);
            mimeType = type == null ? null : type.mimeType;
        }
        return new FileInfo(name, ext, mimeType);
    }
}
