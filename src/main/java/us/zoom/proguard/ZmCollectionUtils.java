/*
 * Treats a null collection the same as an empty one.
 */
package us.zoom.proguard;

import java.util.Collection;

public class ZmCollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
