/*
 * Builds unique and temporary file paths, and reads a file's type from its Uri or its name.
 * getFileType maps the MIME type from ZmMimeTypeUtils to 1 for images, 2 for videos and 0 for
 * anything else, and isVideoType tests for that 2.
 */
package us.zoom.proguard;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import us.zoom.core.data.FileInfo;
import us.zoom.libtools.utils.ZmMimeTypeUtils;

/**
 * Paths and types of the files that a chat sends.
 */
public class ChatFileUtil {

    /** A path in dir for a file named name (given the extension ext if it lacks it) that no file has yet. */
    public static String createFilePath(Context context, String dir, String name, String ext) {
        // The extension is added only when it is given and the name doesn't already end with it:
        // ("photo", "jpg") gives "photo.jpg", and so does ("photo.jpg", "jpg").
        String fileName = StringCheckHelper.isEmptyOrNull(ext) || name.endsWith("." + ext) ? name : name + "." + ext;
        int dot = fileName.lastIndexOf('.');
        File file = new File(dir, fileName);
        // The counter goes before the last dot and rises until a name is free: "photo.jpg", then
        // "photo(1).jpg", then "photo(2).jpg". "a.tar.gz" becomes "a.tar(1).gz", and a name
        // without a dot gets the counter at its end.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, dot < 0 ? fileName + "(" + i + ")" : fileName.substring(0, dot) + "(" + i + ")" + fileName.substring(dot));
        }
        return file.getPath();
    }

    /** A new path with the extension ext in the app's cache folder dir. */
    public static String createTempFilePath(Context context, String dir, String prefix, String ext) {
        File folder = new File(context.getCacheDir(), dir);
        // Missing folders are created along with their parents. The name joins prefix,
        // System.nanoTime and ext, so "img_" and "jpg" give "img_123456789.jpg", and a null prefix
        // leaves just the digits.
        folder.mkdirs();
        return new File(folder, (prefix == null ? "" : prefix) + System.nanoTime() + "." + ext).getPath();
    }

    public static String getMimeTypeFromUri(Context context, Uri uri) {
        FileInfo info = ZmMimeTypeUtils.getFileInfo(context, uri);
        return info == null ? null : info.getMimeType();
    }

    public static boolean copyUriToFile(Context context, Uri uri, String target) {
        return FileCopyUtil.copyFileFromUri(context, uri, target);
    }

    /** The part of the name after its last dot, or null when it has none. */
    public static String getFileExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // Unlike ZmMimeTypeUtils.getFileInfo, no dot gives null here: "a.b.png" gives "png",
        // "README" gives null, and "x." gives "".
        return dot < 0 ? null : name.substring(dot + 1);
    }

    /** 1 a picture, 2 a video, 0 another file, by the name's extension. */
    public static int getFileType(String name) {
        ZmMimeTypeUtils.MimeType type = name == null ? null : ZmMimeTypeUtils.getMimeType(name);
        // A null name or an unknown extension gives 0; "clip.mp4" gives 2, "a.png" gives 1 and
        // "a.pdf" gives 0.
        return type == null ? 0 : type.mimeType.startsWith("image/") ? 1 : type.mimeType.startsWith("video/") ? 2 : 0;
    }

    public static boolean isVideoType(int fileType) {
        return fileType == 2;
    }

    // The meeting chat's names for the same steps.

    public static String getUniqueFilePath(Context context, String dir, String name, String ext) {
        return createFilePath(context, dir, name, ext);
    }

    public static String createTempPath(Context context, String dir, String prefix, String ext) {
        return createTempFilePath(context, dir, prefix, ext);
    }

    public static String getMimeType(Context context, Uri uri) {
        return getMimeTypeFromUri(context, uri);
    }

    public static boolean copyFileFromUri(Context context, Uri uri, String target) {
        return copyUriToFile(context, uri, target);
    }
}
