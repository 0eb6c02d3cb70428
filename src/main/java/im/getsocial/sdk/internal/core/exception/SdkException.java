/*
 * A checked exception carrying a message and its underlying cause, so callers must catch or
 * declare it.
 */
package im.getsocial.sdk.internal.core.exception;

/** A failure inside the SDK that is logged rather than reported to the caller. */
public class SdkException extends Exception {
    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
