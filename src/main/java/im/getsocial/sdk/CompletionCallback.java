/*
 * Used where a call has no value to return, such as setReaction; errors go to FailureCallback.
 */
package im.getsocial.sdk;

/** Told that a call without a value succeeded. */
public interface CompletionCallback {
    void onSuccess();
}
