/*
 * Opens a URL by starting an ACTION_VIEW activity from the injected context, turning a missing
 * handler app into a checked SdkException.
 */
package im.getsocial.sdk.internal.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.core.exception.SdkException;

/** Opens a URL in the app that the device has for it. */
public class UrlOpener {
    private final Context context;

    @Inject
    public UrlOpener(Context context) {
        this.context = context;
    }

    public void openUrl(String url) throws SdkException {
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity, such
        // as the application context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; the cause is kept for the log.
            throw new SdkException("No app opens " + url, e);
        }
    }
}
