/*
 * Starts a view intent for the URL in a new task, so any Context can open it, and logs the URL
 * instead of failing when no installed app handles it.
 */
package us.zoom.proguard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import us.zoom.core.helper.ZMLog;

/**
 * Opens a link in the app that the device has for it.
 */
public class ExternalLinkOpener {

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            ZMLog.e("ExternalLinkOpener", "no app opens %s", url);
        }
    }
}
