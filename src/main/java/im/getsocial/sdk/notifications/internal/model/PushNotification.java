package im.getsocial.sdk.notifications.internal.model;

import im.getsocial.sdk.internal.api.model.Notification3;

/** A push notification that the user opened, as its payload was parsed. */
public final class PushNotification {
    public final Notification3 payload;

    public PushNotification(Notification3 payload) {
        this.payload = payload;
    }

    public String describe() {
        return "PushNotification{id=" + payload.id + ", title=" + payload.title + ", action=" + payload.action + '}';
    }
}
