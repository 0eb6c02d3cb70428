/*
 * Wraps a parsed push payload for NotificationHandler and the pending store. describe builds a
 * one-line string from the payload's id, title and action.
 */
package im.getsocial.sdk.notifications.internal.model;

import im.getsocial.sdk.internal.api.model.PushNotificationPayload;

/** A push notification that the user opened, as its payload was parsed. */
public final class PushNotification {
    public final PushNotificationPayload payload;

    public PushNotification(PushNotificationPayload payload) {
        this.payload = payload;
    }

    public String describe() {
        return "PushNotification{id=" + payload.id + ", title=" + payload.title + ", action=" + payload.action + '}';
    }
}
