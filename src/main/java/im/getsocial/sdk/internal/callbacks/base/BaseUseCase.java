/*
 * Adds only an isInitialized check to the usecase BaseUseCase, so subclasses get the full use-case
 * plumbing plus that one method.
 */
package im.getsocial.sdk.internal.callbacks.base;

/** The use-case base under the name the SDK's main use case extends; it tells whether the SDK is initialized. */
public abstract class BaseUseCase extends im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase {
    public abstract boolean isInitialized();
}
