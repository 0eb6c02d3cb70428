/*
 * Reads a notification's media from a tagged-field stream: an image string under id 1 and a video
 * string under id 2, skipping anything else until a stop tag. PushNotificationPayload.parse calls
 * it when field 2 holds a struct.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.core.serialization.protocol.Reader;
import im.getsocial.sdk.internal.core.serialization.protocol.Tag;
import im.getsocial.sdk.internal.core.serialization.util.FieldSkipper;

import java.util.Objects;

/** Push-payload wire model of a notification's media, read by parse as PushNotificationPayload is. */
public final class NotificationMedia {
    public String image;
    public String video;

    public static NotificationMedia parse(final Reader reader) {
        final NotificationMedia result = new NotificationMedia();
        Tag tag;
        // If id 1 or 2 arrives with a non-string type, it is skipped and that field stays null
        // rather than being read wrongly.
        while ((tag = reader.readFieldBegin()).type != 0) {
            if (tag.id == 1 && tag.type == 11) {
                result.image = reader.readString();
            } else if (tag.id == 2 && tag.type == 11) {
                result.video = reader.readString();
            } else {
                FieldSkipper.skip(reader, tag.type);
            }
        }
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof NotificationMedia)) return false;
        final NotificationMedia other = (NotificationMedia) o;
        return Objects.equals(image, other.image) && Objects.equals(video, other.video);
    }

    @Override
    public int hashCode() {
        // Objects.hash of two nulls gives a fixed value, so all empty media objects hash alike and
        // are also equal.
        return Objects.hash(image, video);
    }

    @Override
    public String toString() {
        return "NotificationMedia{"
                + "image=" + image
                + ", video=" + video
                + '}';
    }
}
