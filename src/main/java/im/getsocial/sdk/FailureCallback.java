/*
 * Paired with Callback or CompletionCallback on every asynchronous call; the error carries a
 * numeric code and a message.
 */
package im.getsocial.sdk;

/** Receives the error of a call that failed. */
public interface FailureCallback {
    void onFailure(GetSocialError error);
}
