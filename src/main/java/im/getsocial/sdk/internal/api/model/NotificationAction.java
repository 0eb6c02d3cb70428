/*
 * Reads a notification's action from a tagged-field stream: a string type under id 1 and a
 * string-to-string map under id 2. Any other id or type is skipped, and reading ends at a stop
 * tag. PushNotificationPayload.parse calls it when field 7 holds a struct. equals and hashCode
 * compare both fields null-safely through Objects, so two parsed actions with the same type and
 * data are equal.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.core.serialization.protocol.MapHeader;
import im.getsocial.sdk.internal.core.serialization.protocol.Reader;
import im.getsocial.sdk.internal.core.serialization.protocol.Tag;
import im.getsocial.sdk.internal.core.serialization.util.FieldSkipper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** Push-payload wire model of the action a notification runs when opened: its type and data, read by parse as PushNotificationPayload is. */
public final class NotificationAction {
    public String type;
    public Map<String, String> data;

    public static NotificationAction parse(final Reader reader) {
        final NotificationAction result = new NotificationAction();
        Tag tag;
        while ((tag = reader.readFieldBegin()).type != 0) {
            if (tag.id == 1 && tag.type == 11) {
                result.type = reader.readString();
            } else if (tag.id == 2 && tag.type == 13) {
                // The map header's key and value types aren't checked, so every entry is read as
                // two strings; a size of 0 yields an empty map, not null.
                final MapHeader header = reader.readMapBegin();
                result.data = new HashMap<>();
                for (int i = 0; i < header.size; i++) {
                    result.data.put(reader.readString(), reader.readString());
                }
            } else {
                FieldSkipper.skip(reader, tag.type);
            }
        }
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        // A null argument fails instanceof, so equals(null) returns false.
        if (!(o instanceof NotificationAction)) return false;
        final NotificationAction other = (NotificationAction) o;
        return Objects.equals(type, other.type) && Objects.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, data);
    }

    @Override
    public String toString() {
        return "NotificationAction{"
                + "type=" + type
                + ", data=" + data
                + '}';
    }
}
