package us.zoom.proguard;

/**
 * Joins values into a builder that the caller may append to.
 */
public class StringConcatHelper {

    public static StringBuilder concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
