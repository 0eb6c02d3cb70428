/*
 * Holds at most one push notification, shared by the code that records it and
 * NotificationProcessor, which takes it out. Both methods lock on the store, so a take and a set
 * never interleave. Setting again replaces a notification that was not yet taken.
 */
package im.getsocial.sdk.notifications.internal.pending;

import im.getsocial.sdk.notifications.internal.model.PushNotification;

/** Keeps the push notification that opened the app until the SDK can handle it. */
public class PendingNotificationStore {
    private PushNotification pending;

    public synchronized void setPending(PushNotification notification) {
        pending = notification;
    }

    /** Hands out the pending notification, once; null when there is none. */
    public synchronized PushNotification getPending() {
        PushNotification notification = pending;
        pending = null;
        return notification;
    }
}
