/*
 * Hand-writes a big-endian binary payload with DataOutputStream and checks what
 * PushNotificationPayload.parse reads from it through BinaryReader. Each field is a type byte then
 * a two-byte id. Strings are an int length then UTF-8 bytes, and a 0 byte ends a struct. Known
 * fields are mixed with unknown ids and a known id sent under the wrong type, so parse must skip
 * by type and leave the field unset.
 */
package im.getsocial.sdk.internal.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import im.getsocial.sdk.internal.core.serialization.protocol.BinaryReader;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class PushNotificationPayloadTest {
    /**
     * Collects everything written through `out`; it is turned into one array when parse runs.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    @Test
    public void parsesKnownFieldsAndSkipsUnknownOrMistypedOnes() throws IOException {
        string(1, "n1");
        field(6, 12); // sender
        string(1, "u2");
        string(2, "Bob");
        field(9, 10); // unknown i64 inside the struct
        out.writeLong(5L);
        // This 0 closes the sender struct, so the fields after it are top level again.
        out.writeByte(0);
        field(3, 8);
        out.writeInt(1700000);
        field(5, 8); // the title, sent as an i32 instead of a string
        out.writeInt(7);
        field(42, 15); // an unknown list of strings
        // List header: element type 11, the type the string helper writes, then an int count of 1.
        out.writeByte(11);
        out.writeInt(1);
        text("x");
        field(10, 15); // action buttons
        // A list of one struct element, whose own fields end with the 0 byte below.
        out.writeByte(12);
        out.writeInt(1);
        string(1, "Open");
        string(2, "open_url");
        out.writeByte(0);
        field(7, 12); // action
        string(1, "open_url");
        // Map header: key type, value type, then an int count, followed by key and value strings
        // in turn.
        field(2, 13);
        out.writeByte(11);
        out.writeByte(11);
        out.writeInt(1);
        text("$url");
        text("https://example.test");
        out.writeByte(0);
        string(4, "hello");
        // This final 0 closes the top-level struct, after the 0 before it closed the action.
        out.writeByte(0);

        PushNotificationPayload notification = PushNotificationPayload.parse(new BinaryReader(bytes.toByteArray()));

        assertEquals("n1", notification.id);
        assertEquals("hello", notification.text);
        assertEquals(Integer.valueOf(1700000), notification.createdAt);
        // The title stays null because its id arrived with type 8 instead of the string type.
        assertNull(notification.title);
        assertEquals("Bob", notification.sender.displayName);
        assertEquals("u2", notification.sender.id);
        assertEquals(1, notification.actionButtons.size());
        assertEquals("open_url", notification.actionButtons.get(0).actionId);
        assertEquals("open_url", notification.action.type);
        assertEquals(Collections.singletonMap("$url", "https://example.test"), notification.action.data);
    }

    /**
     * The type byte comes before the id, the order parse reads them in.
     */
    private void field(int id, int type) throws IOException {
        out.writeByte(type);
        out.writeShort(id);
    }

    private void string(int id, String value) throws IOException {
        field(id, 11);
        text(value);
    }

    private void text(String value) throws IOException {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        out.writeInt(utf8.length);
        out.write(utf8);
    }
}
