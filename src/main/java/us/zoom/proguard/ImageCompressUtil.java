/*
 * Shrinks pictures to a byte limit and tells their format. compressImageFromUri first copies the
 * picture to a file beside the target and hands that file to compressImage, which decodes at
 * growing sample sizes until the output fits. getImageMimeType reads only a file's first 12 bytes.
 */
package us.zoom.proguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Makes pictures small enough to send, and tells a picture's type from its first bytes.
 */
public class ImageCompressUtil {
    /**
     * The JPEG quality of every try; PNG output is lossless, so there it has no effect.
     */
    private static final int QUALITY = 85;

    /**
     * Writes the picture at source to target (PNG for a .png target, else JPEG), halving its size until
     * the result fits in maxBytes; a picture that already fits is copied as it is.
     */
    public static boolean compressImage(String source, String target, int maxBytes) {
        // Compared with the source's byte length, so a file that already fits is never decoded or
        // recompressed.
        if (new File(source).length() <= maxBytes) {
            return FileCopyUtil.copyFile(source, target);
        }
        Bitmap.CompressFormat format = target.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each try decodes the source again with inSampleSize 1, 2, 4 and so on up to 64, seven
        // tries in all; a 4000x3000 picture at 4 decodes to 1000x750.
        for (options.inSampleSize = 1; options.inSampleSize <= 64; options.inSampleSize *= 2) {
            Bitmap bitmap = BitmapFactory.decodeFile(source, options);
            if (bitmap == null) {
                return false;
            }
            // Each try overwrites target, so after seven failed tries it holds the one made at 64.
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(format, QUALITY, out);
            } catch (IOException e) {
                return false;
            } finally {
                // Frees the pixels before the next decode.
                bitmap.recycle();
            }
            if (new File(target).length() <= maxBytes) {
                return true;
            }
        }
        return false;
    }

    public static boolean compressImageFromUri(Context context, Uri uri, String target, int maxBytes) {
        String copy = target + ".src";
        // The && skips compression when the copy fails; the copy is deleted either way.
        boolean done = FileCopyUtil.copyFileFromUri(context, uri, copy) && compressImage(copy, target, maxBytes);
        new File(copy).delete();
        return done;
    }

    /** image/png, image/gif, image/jpeg, image/webp or image/bmp by the file's header; null for others. */
    public static String getImageMimeType(String path) {
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(path)) {
            // Files shorter than 12 bytes give null.
            if (in.read(head) < head.length) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // ISO-8859-1 turns each byte into the char of the same value, so the prefixes below
        // compare raw header bytes.
        String text = new String(head, StandardCharsets.ISO_8859_1);
        if (text.startsWith("\u0089PNG")) {
            return "image/png";
        } else if (text.startsWith("GIF8")) {
            return "image/gif";
        } else if (text.startsWith("\u00ff\u00d8")) {
            return "image/jpeg";
        } else if (text.startsWith("RIFF") && text.startsWith("WEBP", 8)) {
            return "image/webp";
        } else if (text.startsWith("BM")) {
            return "image/bmp";
        }
        return null;
    }

    public static boolean isFileExists(String path) {
        // Directories give false.
        return path != null && new File(path).isFile();
    }

    public static String getMimeType(String path) {
        return getImageMimeType(path);
    }
}
