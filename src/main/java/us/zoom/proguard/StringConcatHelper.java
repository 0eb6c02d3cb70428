package us.zoom.proguard;

/**
 * Joins values: into a builder that the caller may append to, or two strings into one.
 */
public class StringConcatHelper {

    public static StringBuilder concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
