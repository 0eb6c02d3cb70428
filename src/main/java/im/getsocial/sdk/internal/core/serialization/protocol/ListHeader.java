/*
 * Carries what a list or set begins with: the element type code and the count, which a reader uses
 * to loop over the elements.
 */
package im.getsocial.sdk.internal.core.serialization.protocol;

/** The start of a list or set: the elements' type code and their count. */
public final class ListHeader {
    public final int elementType;
    public final int size;

    public ListHeader(int elementType, int size) {
        this.elementType = elementType;
        this.size = size;
    }
}
