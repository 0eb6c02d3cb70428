/*
 * Builds validation results from boolean checks: a true condition succeeds, and a false one fails
 * with error code 204 carrying the given message.
 */
package im.getsocial.sdk.internal.callbacks.util;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.internal.ValidationResult;

/** Turns a condition into a ValidationResult. */
public final class Preconditions {
    public static final Preconditions INSTANCE = new Preconditions();

    private Preconditions() {
    }

    /** A failed condition gives error 204 (invalid argument) with the message. */
    public ValidationResult check(boolean condition, String message) {
        return condition ? ValidationResult.success() : ValidationResult.failure(new GetSocialError(204, message));
    }

    /**
     * Null and the empty string both count as empty; a string of spaces is not empty.
     */
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
