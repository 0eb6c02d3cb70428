/*
 * Gets a list element counted from the end.
 */
package us.zoom.proguard;

import java.util.List;

public class ListUtils {

    /** The n-th element from the end: 1 the last. */
    public static <T> T getFromEnd(List<T> list, int n) {
        // For size 5 and n 2 this reads index 3; n 0, or n above the size, throws.
        return list.get(list.size() - n);
    }
}
