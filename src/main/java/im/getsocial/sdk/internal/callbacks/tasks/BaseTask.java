package im.getsocial.sdk.internal.callbacks.tasks;

import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

/** Another name for BaseUseCase, which the task-style use cases extend. */
public abstract class BaseTask extends BaseUseCase {
}
