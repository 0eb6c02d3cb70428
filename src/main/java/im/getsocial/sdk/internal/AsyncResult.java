/*
 * completed forwards to Result.success, so it always returns a success.
 */
package im.getsocial.sdk.internal;

/** Another name for the results that are known without a call. */
public final class AsyncResult {
    private AsyncResult() {
    }

    public static <T> Result<T> completed(T value) {
        return Result.success(value);
    }
}
