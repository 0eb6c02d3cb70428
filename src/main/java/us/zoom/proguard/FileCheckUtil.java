/*
 * Tells whether anything, a file or a directory, exists at a path; null gives false.
 */
package us.zoom.proguard;

import java.io.File;

public class FileCheckUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
