/*
 * Pairs the push on/off flag with the device's token; both are fixed at construction.
 */
package im.getsocial.sdk.notifications.internal.settings;

/** Whether push notifications are enabled, and the push token registered for the device (empty when none). */
public final class NotificationSettings {
    public final boolean enabled;
    public final String token;

    public NotificationSettings(boolean enabled, String token) {
        this.enabled = enabled;
        this.token = token;
    }
}
