/*
 * Groups the checks made before a file is sent with the toasts that explain a refusal; the meeting
 * chat's names forward to the same methods. A content Uri passes the existence check unseen, while
 * a local path passes only when it names a regular file.
 */
package us.zoom.proguard;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

/**
 * Whether a file may be sent, with the tips that say why not.
 */
public class FileSendPermissionChecker {

    /** Whether files with the extension ext may go to jid (empty for a group); every type may here. */
    public static boolean checkFileExtension(Context context, String ext, String jid) {
        return true;
    }

    /** A file must exist (or be a content Uri) to be sent; otherwise a tip says it can't be found, unless quiet. */
    public static boolean checkFileAllowed(Context context, String sessionId, String path, boolean quiet) {
        // A content Uri cannot be checked through File, so its scheme alone lets it pass; a
        // directory or a missing path fails, and path must be non-null.
        if (path.startsWith("content://") || new File(path).isFile()) {
            return true;
        }
        // A null context or quiet set to true gives false without any toast.
        if (context != null && !quiet) {
            Toast.makeText(context, us.zoom.videomeetings.R.string.zm_msg_file_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static void showSizeLimitTip(Context context) {
        showTip(context, us.zoom.videomeetings.R.string.zm_msg_file_too_large);
    }

    public static void showExternalSizeLimitTip(Context context) {
        showTip(context, us.zoom.videomeetings.R.string.zm_msg_file_too_large_external);
    }

    /**
     * Size tips are long toasts, while the missing-file tip is short; nothing shows without a
     * context.
     */
    private static void showTip(Context context, int messageRes) {
        if (context != null) {
            Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show();
        }
    }

    // The meeting chat's names for the same checks.

    public static boolean checkFileSendable(Context context, String sessionId, String path, boolean quiet) {
        return checkFileAllowed(context, sessionId, path, quiet);
    }

    public static void showFileSizeTip(Context context) {
        showSizeLimitTip(context);
    }

    public static void showExternalFileSizeTip(Context context) {
        showExternalSizeLimitTip(context);
    }
}
