/*
 * Both public copies open a source stream and hand it to copy, which writes it to the target path,
 * creating or overwriting that file. Any I/O failure becomes false instead of an exception.
 */
package us.zoom.proguard;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files and content Uris to files.
 */
public class FileCopyUtil {

    public static boolean copyFile(String source, String target) {
        try (InputStream in = new FileInputStream(source)) {
            return copy(in, target);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFileFromUri(Context context, Uri uri, String target) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream can return null, which gives false, and a Uri the app may not read
            // throws a SecurityException, which also gives false.
            return in != null && copy(in, target);
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    private static boolean copy(InputStream in, String target) throws IOException {
        // try-with-resources closes the output even when a write fails; the input is closed by the
        // caller's own try.
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Stops at the end of the stream, when read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }
}
