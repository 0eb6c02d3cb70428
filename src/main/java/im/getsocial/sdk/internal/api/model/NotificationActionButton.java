/*
 * Reads a button from a tagged-field stream: a string title under id 1 and a string action id
 * under id 2, skipping other ids or types until the stop tag. PushNotificationPayload.parse builds
 * its actionButtons list by calling this once per list element. Equality and hashing use both
 * fields.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.core.serialization.protocol.Reader;
import im.getsocial.sdk.internal.core.serialization.protocol.Tag;
import im.getsocial.sdk.internal.core.serialization.util.FieldSkipper;

import java.util.Objects;

/** Push-payload wire model of a button on a notification and the id of the action it runs, read by parse as PushNotificationPayload is. */
public final class NotificationActionButton {
    public String title;
    public String actionId;

    public static NotificationActionButton parse(final Reader reader) {
        final NotificationActionButton result = new NotificationActionButton();
        Tag tag;
        // A tag of type 0 ends the struct, and because that stop tag is consumed here, the
        // caller's reader is left on the next field of the enclosing struct.
        while ((tag = reader.readFieldBegin()).type != 0) {
            if (tag.id == 1 && tag.type == 11) {
                result.title = reader.readString();
            } else if (tag.id == 2 && tag.type == 11) {
                result.actionId = reader.readString();
            } else {
                FieldSkipper.skip(reader, tag.type);
            }
        }
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof NotificationActionButton)) return false;
        final NotificationActionButton other = (NotificationActionButton) o;
        return Objects.equals(title, other.title) && Objects.equals(actionId, other.actionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, actionId);
    }

    @Override
    public String toString() {
        return "NotificationActionButton{"
                + "title=" + title
                + ", actionId=" + actionId
                + '}';
    }
}
