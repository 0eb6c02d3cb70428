/*
 * Converts a map of mixed-type link parameters into a new HashMap of strings, leaving the input
 * map untouched.
 */
package im.getsocial.sdk.invites;

import java.util.HashMap;
import java.util.Map;

/** The parameters of an invite link. */
public final class LinkParams {
    private LinkParams() {
    }

    /** Each value in its text form; null values are left out. */
    public static Map<String, String> getStringValues(Map<String, Object> params) {
        Map<String, String> values = new HashMap<>();
        // A null params map throws NullPointerException here.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                // String.valueOf turns 42 into "42" and true into "true"; any other object gives
                // its own toString.
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return values;
    }
}
