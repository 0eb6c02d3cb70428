package im.getsocial.sdk.internal.core.usecase;

/** Another name for im.getsocial.sdk.internal.callbacks.usecase.UseCase. */
public interface UseCaseContract extends im.getsocial.sdk.internal.callbacks.usecase.UseCase {
}
