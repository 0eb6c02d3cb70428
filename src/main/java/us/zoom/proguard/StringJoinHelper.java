package us.zoom.proguard;

public class StringJoinHelper {

    public static String join(String prefix, long value) {
        return prefix + value;
    }
}
