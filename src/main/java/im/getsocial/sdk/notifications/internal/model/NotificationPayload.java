/*
 * Holds the text of a notification to send; NotificationsMapper copies it into a send request.
 */
package im.getsocial.sdk.notifications.internal.model;

/** What a notification sent to users says. */
public final class NotificationPayload {
    private final String text;

    public NotificationPayload(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
