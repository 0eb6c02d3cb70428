package im.getsocial.sdk.internal.callbacks.base;

/** Another name for im.getsocial.sdk.internal.callbacks.usecase.UseCase. */
public interface UseCase extends im.getsocial.sdk.internal.callbacks.usecase.UseCase {
}
