/*
 * Specialises Result with no value: success or failure depends on the error alone. valid, invalid
 * and isValid are aliases of success, failure and isSuccess.
 */
package im.getsocial.sdk.internal;

import im.getsocial.sdk.GetSocialError;

/** The outcome of a check or of a call without a value: valid, or the error. */
public final class ValidationResult extends Result<Void> {
    /**
     * A single instance serves every success() call, since it carries neither a value nor an
     * error; each failure is a new instance.
     */
    private static final ValidationResult SUCCESS = new ValidationResult(null);

    private ValidationResult(GetSocialError error) {
        super(null, error);
    }

    public static ValidationResult success() {
        return SUCCESS;
    }

    public static ValidationResult failure(GetSocialError error) {
        return new ValidationResult(error);
    }

    public static ValidationResult valid() {
        return success();
    }

    public static ValidationResult invalid(GetSocialError error) {
        return failure(error);
    }

    /** Whether the result is valid. */
    public boolean isValid() {
        return isSuccess();
    }

    /** Runs the action only when this result is valid, and returns this result. */
    public ValidationResult andThen(Runnable action) {
        // The action runs only on success; returning this lets further steps chain on the same
        // result.
        if (isSuccess()) {
            action.run();
        }
        return this;
    }
}
