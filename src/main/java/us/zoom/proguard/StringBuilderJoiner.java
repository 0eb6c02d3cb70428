package us.zoom.proguard;

public class StringBuilderJoiner {

    public static String join(String first, String second, String third) {
        return StringConcatHelper.concat(first, second, third).toString();
    }
}
