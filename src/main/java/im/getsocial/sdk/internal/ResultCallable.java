/*
 * Unlike Callable, call declares no exceptions, so implementations must handle checked ones
 * themselves.
 */
package im.getsocial.sdk.internal;

/** A step that gives a result and throws no checked exception. */
public interface ResultCallable<T> {
    T call();
}
