/*
 * Cancels a chat's new-message notification. Each chat's notification is found by the pair of the
 * chat's session id as the tag and one shared numeric id.
 */
package com.belrozo.videobox.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notifications of new messages: one per chat, tagged with the chat's session id.
 */
public class NotificationMgr {
    public static final int MESSAGE_NOTIFICATION_ID = 1;

    public static void removeMessageNotification(Context context, String sessionId) {
        // A null context does nothing. Because the tag is the session id, only that chat's
        // notification is cancelled and the others stay.
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(sessionId, MESSAGE_NOTIFICATION_ID);
        }
    }
}
