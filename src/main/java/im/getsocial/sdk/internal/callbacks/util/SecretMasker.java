/*
 * Replaces a value with its simple class name in angle brackets, so a String logs as "<String,
 * masked>"; null stays null.
 */
package im.getsocial.sdk.internal.callbacks.util;

/** Keeps values that may hold credentials out of the log: only the kind of value shows. */
public final class SecretMasker {
    private SecretMasker() {
    }

    public static Object mask(Object value) {
        return value == null ? null : "<" + value.getClass().getSimpleName() + ", masked>";
    }
}
