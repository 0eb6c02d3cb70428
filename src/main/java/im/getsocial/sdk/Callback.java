/*
 * Delivers a successful call's typed value; errors reach a separate FailureCallback instead.
 */
package im.getsocial.sdk;

/** Receives the value of a call that succeeded. */
public interface Callback<T> {
    void onSuccess(T result);
}
