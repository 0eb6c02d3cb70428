/*
 * Decodes the binary payload format by pulling values in order from a ByteBuffer over the byte
 * array. Each read advances the buffer's position, so calls must follow the payload's layout
 * exactly; one read out of step misaligns every later value.
 */
package im.getsocial.sdk.internal.core.serialization.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads the binary form of a payload: big-endian numbers; a field tag is its type byte and, unless
 * it is the stop tag, an i16 id; a string is an i32 byte count and UTF-8 bytes; a list or set starts
 * with the element type byte and an i32 count, a map with the key and value type bytes and an i32
 * count. A truncated payload throws BufferUnderflowException.
 */
public final class BinaryReader implements Reader {
    /**
     * ByteBuffer.wrap shares the array rather than copying it, and a new buffer starts big-endian,
     * matching the format.
     */
    private final ByteBuffer buffer;

    public BinaryReader(byte[] payload) {
        this.buffer = ByteBuffer.wrap(payload);
    }

    @Override
    public Tag readFieldBegin() {
        byte type = buffer.get();
        // The stop tag has no id bytes, so its id is set to 0; the bytes 12, 0, 2 give type 12 and
        // id 2.
        return new Tag(type, type == 0 ? 0 : buffer.getShort());
    }

    @Override
    public ListHeader readListBegin() {
        return new ListHeader(buffer.get(), buffer.getInt());
    }

    @Override
    public ListHeader readSetBegin() {
        // Sets are encoded exactly like lists.
        return readListBegin();
    }

    @Override
    public MapHeader readMapBegin() {
        // Arguments evaluate left to right, so the key type byte is read before the value type
        // byte.
        return new MapHeader(buffer.get(), buffer.get(), buffer.getInt());
    }

    @Override
    public boolean readBool() {
        // Any nonzero byte reads as true.
        return buffer.get() != 0;
    }

    @Override
    public byte readByte() {
        return buffer.get();
    }

    @Override
    public short readI16() {
        return buffer.getShort();
    }

    @Override
    public int readI32() {
        return buffer.getInt();
    }

    @Override
    public long readI64() {
        return buffer.getLong();
    }

    @Override
    public double readDouble() {
        return buffer.getDouble();
    }

    @Override
    public String readString() {
        // A negative count throws NegativeArraySizeException; a count past the remaining bytes
        // throws BufferUnderflowException.
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
