/*
 * Carries what a map begins with; each of the size entries is a key of keyType followed by a value
 * of valueType.
 */
package im.getsocial.sdk.internal.core.serialization.protocol;

/** The start of a map: the keys' and values' type codes and the entry count. */
public final class MapHeader {
    public final int keyType;
    public final int valueType;
    public final int size;

    public MapHeader(int keyType, int valueType, int size) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.size = size;
    }
}
