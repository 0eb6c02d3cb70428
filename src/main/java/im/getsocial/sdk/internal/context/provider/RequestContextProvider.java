/*
 * Gives the request context for outgoing calls; this class always answers null, and a subclass may
 * override get to supply one.
 */
package im.getsocial.sdk.internal.context.provider;

/**
 * The context that a request is made in, which the server may read with it (the feed name of a post,
 * the identifier of a new group). The SDK's own calls are made in none, so it is null.
 */
public class RequestContextProvider {
    public String get() {
        return null;
    }
}
