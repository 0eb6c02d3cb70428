/*
 * Joins its parts into one string through StringConcatHelper.concat; the cast passes them as
 * separate arguments rather than as one array.
 */
package us.zoom.proguard;

public class LogStringBuilder {

    public static String build(String... parts) {
        return StringConcatHelper.concat((Object[]) parts).toString();
    }
}
