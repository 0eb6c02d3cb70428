/*
 * Consumes one value of a given type code from a Reader, recursing into structs, maps, sets and
 * lists, so unwanted fields can be passed over and reading continues at the next field.
 */
package im.getsocial.sdk.internal.core.serialization.util;

import im.getsocial.sdk.internal.core.serialization.protocol.ListHeader;
import im.getsocial.sdk.internal.core.serialization.protocol.MapHeader;
import im.getsocial.sdk.internal.core.serialization.protocol.Reader;
import im.getsocial.sdk.internal.core.serialization.protocol.Tag;

/** Reads past a value of a given type, so that the reader stays aligned on what follows it. */
public final class FieldSkipper {
    private FieldSkipper() {
    }

    /**
     * Type 0 is the stop marker, not a value, so it falls to the default case and throws.
     */
    public static void skip(Reader reader, int type) {
        switch (type) {
            case 2:
                reader.readBool();
                break;
            case 3:
                reader.readByte();
                break;
            case 4:
                reader.readDouble();
                break;
            case 6:
                reader.readI16();
                break;
            case 8:
                reader.readI32();
                break;
            case 10:
                reader.readI64();
                break;
            case 11:
                reader.readString();
                break;
            case 12:
                Tag tag;
                // A struct ends at the stop tag; each field before it is skipped by its own type,
                // so nested structs recurse.
                while ((tag = reader.readFieldBegin()).type != 0) {
                    skip(reader, tag.type);
                }
                break;
            case 13:
                MapHeader map = reader.readMapBegin();
                for (int i = 0; i < map.size; i++) {
                    // Key and value are skipped alternately, as the entries are laid out; a map of
                    // 2 entries takes four skip calls.
                    skip(reader, map.keyType);
                    skip(reader, map.valueType);
                }
                break;
            case 14:
            case 15:
                // Sets and lists share a header shape, so only the begin call differs.
                ListHeader list = type == 14 ? reader.readSetBegin() : reader.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    skip(reader, list.elementType);
                }
                break;
            default:
                // A value of an unknown type has no known length, so it cannot be passed over and
                // reading stops here.
                throw new IllegalArgumentException("Unknown field type " + type);
        }
    }
}
