/*
 * Both methods return a new StringBuilder already holding start; newBuilder only forwards to
 * create.
 */
package us.zoom.proguard;

/**
 * Starts a log message that the caller appends to.
 */
public class LogMessageBuilder {

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return create(start);
    }
}
