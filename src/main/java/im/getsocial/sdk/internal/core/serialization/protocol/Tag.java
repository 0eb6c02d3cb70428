/*
 * Pairs a field's type code with its id; BinaryReader gives the stop tag type 0 and id 0.
 */
package im.getsocial.sdk.internal.core.serialization.protocol;

/** A field's tag: its type code and its id. */
public final class Tag {
    public final int type;
    public final int id;

    public Tag(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
