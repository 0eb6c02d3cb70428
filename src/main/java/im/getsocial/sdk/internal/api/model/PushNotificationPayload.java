/*
 * Decodes a push notification from a tagged-field stream into nullable fields and gives it value
 * semantics. parse reads the top level itself and hands nested structs to NotificationMedia,
 * NotificationSender, NotificationAction and NotificationActionButton. Each of those reads until
 * its own stop tag, so the shared Reader moves forward in a single pass. equals, hashCode and
 * toString all walk the same eleven fields in the same order. No field is required, so a stream
 * holding only the stop tag yields an object with every field null.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.core.serialization.protocol.ListHeader;
import im.getsocial.sdk.internal.core.serialization.protocol.Reader;
import im.getsocial.sdk.internal.core.serialization.protocol.Tag;
import im.getsocial.sdk.internal.core.serialization.util.FieldSkipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wire model for a notification, filled field by field by parse. Every field is nullable and stays
 * null when its tag is absent from the input.
 */
public final class PushNotificationPayload {

    public String id;
    public NotificationMedia media;
    /**
     * createdAt and expiration are read as type-8 ints, which is why they are boxed Integer rather
     * than Long.
     */
    public Integer createdAt;
    public String text;
    public String title;
    public NotificationSender sender;
    public NotificationAction action;
    /**
     * type and status are kept as raw strings; nothing here maps them to fixed values.
     */
    public String type;
    public String status;
    public List<NotificationActionButton> actionButtons;
    public Integer expiration;

    /**
     * Reads tagged fields until a stop tag of type 0. An unknown id, or a known id with an
     * unexpected type, is skipped rather than failing. So payloads with extra or changed fields
     * still parse. If an id repeats, the later value overwrites the earlier one.
     */
    public static PushNotificationPayload parse(final Reader reader) {
        final PushNotificationPayload notification = new PushNotificationPayload();
        Tag tag;
        // Each iteration reads one tag and must consume exactly that field's value, through a
        // typed read, a nested parse or FieldSkipper; otherwise the next readFieldBegin would
        // start in the middle of a value.
        while ((tag = reader.readFieldBegin()).type != 0) {
            // Field type codes: 8 = int, 11 = string, 12 = struct, 15 = list; anything else is skipped.
            switch (tag.id) {
                case 1:
                    if (tag.type == 11) {
                        notification.id = reader.readString();
                    } else {
                        FieldSkipper.skip(reader, tag.type);
                    }
                    break;
                case 2:
                    if (tag.type == 12) {
                        // The nested parse reads up to and including the media struct's own stop
                        // tag, so this loop resumes on the next top-level tag.
                        notification.media = NotificationMedia.parse(reader);
                    } else {
                        FieldSkipper.skip(reader, tag.type);
                    }
                    break;
                case 3:
                    // Only type 8 is accepted; a value sent under id 3 with any other type code is
                    // skipped, and createdAt stays null.
                    if (tag.type == 8) {
                        notification.createdAt = reader.readI32();
                    } else {
                        FieldSkipper.skip(reader, tag.type);
                    }
                    break;
                case 4:
                    if (tag.type == 11) {
                        notification.text = reader.readString();
                    } else {
                        FieldSkipper.skip(reader, tag.type);
                    }
                    break;
                case 5:
                    if (tag.type == 11) {
                        notification.title = reader.readString();
                    } else {
                        FieldSkipper.skip(reader, tag.type);
                    }
                    break;
                case 6:
                    if (tag.type == 12) {
                        // A repeated sender struct replaces the earlier one whole; fields are not
                        // merged across repeats.
                        notification.sender = NotificationSender.parse(reader);
                    } else {
                        FieldSkipper.skip(reader, tag.type);
                    }
                    break;
                case 7:
                    if (tag.type == 12) {
                        notification.action = NotificationAction.parse(reader);
                    } else {
                        FieldSkipper.skip(reader, tag.type);
                    }
                    break;
                case 8:
                    if (tag.type == 11) {
                        notification.type = reader.readString();
                    } else {
                        FieldSkipper.skip(reader, tag.type);
                    }
                    break;
                case 9:
                    if (tag.type == 11) {
                        notification.status = reader.readString();
                    } else {
                        FieldSkipper.skip(reader, tag.type);
                    }
                    break;
                case 10:
                    // A list under id 10 replaces any earlier one, so a repeated field does not
                    // append.
                    if (tag.type == 15) {
                        // The element type in the list header is not checked, and every element is
                        // parsed as a NotificationActionButton. A size of 0 gives an empty list,
                        // not null.
                        final ListHeader listHeader = reader.readListBegin();
                        final List<NotificationActionButton> list = new ArrayList<>();
                        // Buttons are parsed in wire order, so the list keeps the sender's order;
                        // for a header size of 3, three nested parses run back to back.
                        for (int i = 0; i < listHeader.size; ++i) {
                            list.add(NotificationActionButton.parse(reader));
                        }
                        notification.actionButtons = list;
                    } else {
                        FieldSkipper.skip(reader, tag.type);
                    }
                    break;
                case 11:
                    if (tag.type == 8) {
                        notification.expiration = reader.readI32();
                    } else {
                        FieldSkipper.skip(reader, tag.type);
                    }
                    break;
                // Unknown field ids are consumed so that the reader stays aligned on the next tag.
                default:
                    // FieldSkipper gets only the type, so it has to consume any wire type, nested
                    // structs and lists included, without knowing the id.
                    FieldSkipper.skip(reader, tag.type);
                    break;
            }
        }
        // Returns once the top-level stop tag is read; no field is checked or given a default.
        return notification;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o instanceof PushNotificationPayload)) return false;
        // Nested fields compare through their own value-based equals, and actionButtons through
        // List.equals, element by element in order.
        final PushNotificationPayload other = (PushNotificationPayload) o;
        // Compares every field null-safely: two nulls are equal, and null never equals a value.
        // Keep the field set in step with hashCode so equal objects hash alike.
        return (this.id == other.id || (this.id != null && this.id.equals(other.id)))
                && (this.media == other.media || (this.media != null && this.media.equals(other.media)))
                && (this.createdAt == other.createdAt || (this.createdAt != null && this.createdAt.equals(other.createdAt)))
                && (this.text == other.text || (this.text != null && this.text.equals(other.text)))
                && (this.title == other.title || (this.title != null && this.title.equals(other.title)))
                && (this.sender == other.sender || (this.sender != null && this.sender.equals(other.sender)))
                && (this.action == other.action || (this.action != null && this.action.equals(other.action)))
                && (this.type == other.type || (this.type != null && this.type.equals(other.type)))
                && (this.status == other.status || (this.status != null && this.status.equals(other.status)))
                && (this.actionButtons == other.actionButtons || (this.actionButtons != null && this.actionButtons.equals(other.actionButtons)))
                && (this.expiration == other.expiration || (this.expiration != null && this.expiration.equals(other.expiration)));
    }

    @Override
    public int hashCode() {
        // Each field's hash is XORed in and then multiplied, so field order changes the result. A
        // null field contributes 0 but is still multiplied. (int) 2166136261L exceeds
        // Integer.MAX_VALUE and wraps to -2128831035. Overflow during the multiply is expected and
        // harmless.
        int hash = 16777619;
        // Worked example: with only id set to "a" (hashCode 97), hash becomes 16777619 ^ 97 =
        // 16777714 times -2128831035, and each later null field only multiplies it again.
        hash ^= this.id == null ? 0 : this.id.hashCode();
        hash *= (int) 2166136261L;
        hash ^= this.media == null ? 0 : this.media.hashCode();
        hash *= (int) 2166136261L;
        hash ^= this.createdAt == null ? 0 : this.createdAt.hashCode();
        hash *= (int) 2166136261L;
        hash ^= this.text == null ? 0 : this.text.hashCode();
        hash *= (int) 2166136261L;
        hash ^= this.title == null ? 0 : this.title.hashCode();
        hash *= (int) 2166136261L;
        hash ^= this.sender == null ? 0 : this.sender.hashCode();
        hash *= (int) 2166136261L;
        hash ^= this.action == null ? 0 : this.action.hashCode();
        hash *= (int) 2166136261L;
        hash ^= this.type == null ? 0 : this.type.hashCode();
        hash *= (int) 2166136261L;
        hash ^= this.status == null ? 0 : this.status.hashCode();
        hash *= (int) 2166136261L;
        // List.hashCode calls each button's hashCode, so equal button lists in the same order hash
        // alike.
        hash ^= this.actionButtons == null ? 0 : this.actionButtons.hashCode();
        hash *= (int) 2166136261L;
        hash ^= this.expiration == null ? 0 : this.expiration.hashCode();
        hash *= (int) 2166136261L;
        return hash;
    }

    /**
     * Nested values print through their own toString, for example
     * media=NotificationMedia{image=..., video=null}.
     */
    @Override
    public String toString() {
        // Output is labelled PNNotification rather than with the class name.
        return "PNNotification{"
                + "id=" + this.id
                + ", media=" + this.media
                + ", createdAt=" + this.createdAt
                + ", text=" + this.text
                + ", title=" + this.title
                + ", sender=" + this.sender
                + ", action=" + this.action
                + ", type=" + this.type
                + ", status=" + this.status
                + ", actionButtons=" + this.actionButtons
                + ", expiration=" + this.expiration
                + '}';
    }
}
