package im.getsocial.sdk.internal.core.usecase;

import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

/** Another name for BaseUseCase, which the current user's use cases extend. */
public abstract class UseCase extends BaseUseCase {
}
