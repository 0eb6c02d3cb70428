/*
 * File helper that makes a uniquely named empty file in a given folder.
 */
package com.belrozo.cmmlib;

import java.io.File;
import java.io.IOException;

/**
 * File helpers shared by the app's modules.
 */
public class AppUtil {

    /** Creates a new empty file prefixNNN.ext in dir and returns its path; null when it can't. */
    public static String createTempFile(String prefix, String dir, String ext) {
        try {
            // The dot is added here, so callers pass the extension without one; a folder that
            // doesn't exist makes createTempFile throw IOException, and null is returned.
            return File.createTempFile(prefix, "." + ext, new File(dir)).getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
