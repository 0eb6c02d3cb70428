/*
 * Reads a notification's sender from a tagged-field stream: id, display name and avatar URL under
 * ids 1, 2 and 3, all strings. Any other id or type is skipped, and reading ends at a stop tag.
 * PushNotificationPayload.parse calls it when field 6 holds a struct. equals and hashCode cover
 * all three fields through Objects, so the two stay consistent.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.core.serialization.protocol.Reader;
import im.getsocial.sdk.internal.core.serialization.protocol.Tag;
import im.getsocial.sdk.internal.core.serialization.util.FieldSkipper;

import java.util.Objects;

/** Push-payload wire model of a notification's sender, read by parse as PushNotificationPayload is. */
public final class NotificationSender {
    public String id;
    public String displayName;
    public String avatarUrl;

    public static NotificationSender parse(final Reader reader) {
        final NotificationSender result = new NotificationSender();
        Tag tag;
        // A repeated id overwrites the earlier value; for example, two id-2 strings leave the
        // second as displayName.
        while ((tag = reader.readFieldBegin()).type != 0) {
            if (tag.id == 1 && tag.type == 11) {
                result.id = reader.readString();
            } else if (tag.id == 2 && tag.type == 11) {
                result.displayName = reader.readString();
            } else if (tag.id == 3 && tag.type == 11) {
                result.avatarUrl = reader.readString();
            } else {
                FieldSkipper.skip(reader, tag.type);
            }
        }
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof NotificationSender)) return false;
        final NotificationSender other = (NotificationSender) o;
        // All three fields must match, so two senders that differ only in avatarUrl are not equal.
        return Objects.equals(id, other.id) && Objects.equals(displayName, other.displayName) && Objects.equals(avatarUrl, other.avatarUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, displayName, avatarUrl);
    }

    @Override
    public String toString() {
        return "NotificationSender{"
                + "id=" + id
                + ", displayName=" + displayName
                + ", avatarUrl=" + avatarUrl
                + '}';
    }
}
