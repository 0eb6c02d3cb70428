/*
 * Copies wire-model property maps so that callers always get a map of their own to change, never
 * null, even when the wire value is missing.
 */
package im.getsocial.sdk.internal.callbacks.util;

import java.util.HashMap;
import java.util.Map;

/** Reads the property maps of the wire model. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** A copy of the map; a missing map gives an empty one. */
    public static Map<String, String> parseMap(Map<String, String> map) {
        return map == null ? new HashMap<>() : new HashMap<>(map);
    }
}
