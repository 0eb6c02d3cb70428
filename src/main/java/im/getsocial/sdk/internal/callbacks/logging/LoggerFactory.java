/*
 * Makes a new Logger on each call, tagged with the class's simple name, for example
 * "SafeExecutor".
 */
package im.getsocial.sdk.internal.callbacks.logging;

/** Makes the Logger of a class. */
public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(type.getSimpleName());
    }
}
