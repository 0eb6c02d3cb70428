/*
 * Each check is a lambda that yields a ValidationResult through Preconditions.INSTANCE.check. The
 * factories capture their arguments, and the varargs validate combines the checks, stopping at the
 * first failure so that later checks never run.
 */
package im.getsocial.sdk.internal.validation;

import im.getsocial.sdk.internal.ValidationResult;
import im.getsocial.sdk.internal.callbacks.util.Preconditions;

import java.util.Collection;
import java.util.function.Supplier;

/** A check that runs only when validate is called. */
@FunctionalInterface
public interface Validator {
    ValidationResult validate();

    /** Runs the validators in order and returns the first failure, or success when all pass. */
    static ValidationResult validate(Validator... validators) {
        // With no validators the loop is skipped and the result is success.
        for (Validator validator : validators) {
            ValidationResult result = validator.validate();
            if (!result.isSuccess()) {
                return result;
            }
        }
        return ValidationResult.success();
    }

    static Validator isNotNull(Object value, String name) {
        // The value is captured when the validator is created; the message reads, for example,
        // "groupId cannot be null".
        return () -> Preconditions.INSTANCE.check(value != null, name + " cannot be null");
    }

    static Validator isNotNullOrEmpty(Supplier<String> value, String name) {
        // The Supplier is read only when validate runs, so the check sees any change made after
        // the validator was built; Preconditions.isNotEmpty decides what counts as empty.
        return () -> Preconditions.INSTANCE.check(Preconditions.isNotEmpty(value.get()), name + " cannot be null or empty");
    }

    static Validator isNotNullOrEmpty(Collection<?> value, String name) {
        // The collection is captured by reference, and an empty collection fails exactly as null
        // does.
        return () -> Preconditions.INSTANCE.check(value != null && !value.isEmpty(), name + " cannot be null or empty");
    }
}
