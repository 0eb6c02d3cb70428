/*
 * Wraps one path in a new mutable list; a null path gives a list holding null.
 */
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public class PhotoPathUtil {

    public static List<String> toPathList(String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        return paths;
    }
}
