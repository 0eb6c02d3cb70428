/*
 * Runs the pending push notification through NotificationHandler once the SDK is initialized.
 * Injector fills the store and the state in the constructor, so both are set before run is called.
 * Before initialization, run leaves the store untouched, so the notification waits for a later
 * run.
 */
package im.getsocial.sdk.notifications.internal.processor;

import im.getsocial.sdk.internal.callbacks.SdkState;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.notifications.internal.handler.NotificationHandler;
import im.getsocial.sdk.notifications.internal.model.PushNotification;
import im.getsocial.sdk.notifications.internal.pending.PendingNotificationStore;

/** At a session start, handles the push notification that brought the app back; before init it stays pending for init. */
public final class NotificationProcessor {
    @Inject
    PendingNotificationStore notificationStore;
    @Inject
    SdkState sdkState;

    public NotificationProcessor() {
        Injector.inject(this);
    }

    public void run() {
        if (!sdkState.isInitialized()) {
            return;
        }
        // getPending also empties the store, so each notification is handled at most once.
        PushNotification notification = notificationStore.getPending();
        if (notification != null) {
            new NotificationHandler().handle(notification);
        }
    }
}
