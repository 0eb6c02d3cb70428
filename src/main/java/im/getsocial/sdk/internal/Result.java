/*
 * Carries either a value or a GetSocialError and lets steps be chained. map transforms a success's
 * value, flatMap runs a next step that may itself fail, and peek looks at a value without changing
 * the result. A failure skips every later mapper and carries its error forward.
 */
package im.getsocial.sdk.internal;

import im.getsocial.sdk.GetSocialError;

import java.util.function.Consumer;

/** The outcome of a call: a value, or the error it failed with. */
public class Result<T> {
    private final T value;
    private final GetSocialError error;

    /**
     * Package-private, so outside the package results come only from the factories or subclasses.
     * Success depends on the error alone, so a null value with a null error is still a success.
     */
    Result(T value, GetSocialError error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> success(T value) {
        return new Result<>(value, null);
    }

    public static <T> Result<T> failure(GetSocialError error) {
        return new Result<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getValue() {
        return value;
    }

    public GetSocialError getError() {
        return error;
    }

    /** Maps the value of a success; a failure passes on unchanged. */
    public <R> Result<R> map(Mapper<? super T, ? extends R> mapper) {
        // A failure is rebuilt rather than returned as this, because the value type changes from T
        // to R.
        return isSuccess() ? success(mapper.map(value)) : failure(error);
    }

    /** Runs the next call with the value of a success; a failure passes on without it. */
    public <R> Result<R> flatMap(Mapper<? super T, ? extends Result<R>> next) {
        // The next step's result is returned unchanged, so a failure from it replaces this
        // success.
        return isSuccess() ? next.map(value) : failure(error);
    }

    /** Hands the value of a success to the consumer, and returns this result. */
    public Result<T> peek(Consumer<? super T> consumer) {
        if (isSuccess()) {
            consumer.accept(value);
        }
        return this;
    }

    public interface Mapper<A, B> {
        B map(A value);
    }
}
