/*
 * Compares sizes in bytes with two fixed limits; for a path it measures the file on disk. The
 * meeting chat's names forward to the same checks, and isSmartMessageEnabled defers to
 * SmartMessageConfig.
 */
package us.zoom.proguard;

import java.io.File;

/**
 * The size limits of files sent in chats: one for everyone, a smaller one for chats with people from
 * outside the organization.
 */
public class FileCancelHelper {
    /**
     * 512 MiB, which is 536870912 bytes; a size exactly at the limit is allowed, and one byte more
     * is not.
     */
    private static final long MAX_FILE_SIZE = 512L * 1024 * 1024;
    /**
     * 100 MiB, which is 104857600 bytes.
     */
    private static final long MAX_EXTERNAL_FILE_SIZE = 100L * 1024 * 1024;

    public static boolean isSizeAllowed(long size) {
        return size <= MAX_FILE_SIZE;
    }

    public static boolean isExternalSizeAllowed(long size) {
        return size <= MAX_EXTERNAL_FILE_SIZE;
    }

    /** A path that is not a readable file (a content Uri) is left to the sender. */
    public static boolean isFileSizeAllowed(String path) {
        // File.length() is 0 for a path that does not exist or cannot be read, so such a path
        // passes the check.
        return isSizeAllowed(new File(path).length());
    }

    public static boolean isExternalFileSizeAllowed(String path) {
        return isExternalSizeAllowed(new File(path).length());
    }

    /** Smart messages are off in every chat here (see SmartMessageConfig). */
    public static boolean isSmartMessageEnabled(String sessionId) {
        return SmartMessageConfig.isEnabled();
    }

    // The meeting chat's names for the same limits.

    public static boolean isWithinSizeLimit(long size) {
        return isSizeAllowed(size);
    }

    /**
     * The String overloads measure the file, while the long overloads take the given size as it
     * is.
     */
    public static boolean isWithinSizeLimit(String path) {
        return isFileSizeAllowed(path);
    }

    public static boolean isWithinExternalSizeLimit(long size) {
        return isExternalSizeAllowed(size);
    }

    public static boolean isWithinExternalSizeLimit(String path) {
        return isExternalFileSizeAllowed(path);
    }
}
