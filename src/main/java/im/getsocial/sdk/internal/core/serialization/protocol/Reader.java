/*
 * Lets callers such as FieldSkipper read a payload value by value without depending on its
 * encoding; each call consumes one value, so calls must follow the payload's order.
 */
package im.getsocial.sdk.internal.core.serialization.protocol;

/**
 * Reads a Thrift-style tagged payload value by value. Type codes: 0 stop, 2 bool, 3 byte, 4 double,
 * 6 i16, 8 i32, 10 i64, 11 string, 12 struct, 13 map, 14 set, 15 list.
 */
public interface Reader {
    /** The next field's tag; type 0 ends the struct. */
    Tag readFieldBegin();

    ListHeader readListBegin();

    ListHeader readSetBegin();

    MapHeader readMapBegin();

    boolean readBool();

    byte readByte();

    short readI16();

    int readI32();

    long readI64();

    double readDouble();

    String readString();
}
