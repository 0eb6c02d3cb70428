/*
 * Funnels every entry point into one private run, which queues the work on TaskExecutor. There a
 * single Result is made from the validator's verdict, the call's Result or a thrown exception, and
 * CallbackDispatcher receives it. The many protected overloads differ only in the callback: a
 * Callback receives the value, while a CompletionCallback only learns of success. Fields are
 * injected during super(), before the body of any subclass constructor runs, so subclasses may use
 * them in their own constructors.
 */
package im.getsocial.sdk.internal.callbacks.usecase;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.core.user.store.UserStore;
import im.getsocial.sdk.internal.Result;
import im.getsocial.sdk.internal.ValidationResult;
import im.getsocial.sdk.internal.callbacks.HadesClient;
import im.getsocial.sdk.internal.callbacks.TaskExecutor;
import im.getsocial.sdk.internal.callbacks.errors.ErrorMapper;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.util.Preconditions;
import im.getsocial.sdk.internal.core.CallbackDispatcher;
import im.getsocial.sdk.internal.validation.Validator;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The base of the use cases. Its fields, and those of each subclass, are injected on construction.
 * A call runs on the TaskExecutor after its validator passes; its result, or the first error (from
 * the validator, the call, or an exception it throws), goes to the callbacks on the main thread.
 * runAsync, executeValidated and executeIfValid are other names for validateAndExecute, and
 * executeForResult for execute.
 */
public abstract class BaseUseCase implements UseCase {
    /**
     * Injector keeps one instance per type, so all use cases it fills share this executor and its
     * queue.
     */
    @Inject
    TaskExecutor taskExecutor;
    @Inject
    CallbackDispatcher callbackDispatcher;
    /**
     * Read by validateCurrentUser when it validates, not at construction.
     */
    @Inject
    protected UserStore userRepository;

    protected BaseUseCase() {
        // Runs during super(), so a subclass field initializer that runs afterwards overwrites the
        // injected value of the same field.
        Injector.inject(this);
    }

    protected final <T> void execute(Supplier<? extends Result<T>> call, Callback<T> callback, FailureCallback failureCallback) {
        // With ValidationResult::success as the validator, the call always runs.
        validateAndExecute(ValidationResult::success, call, callback, failureCallback);
    }

    protected final void execute(Supplier<? extends Result<?>> call, CompletionCallback callback, FailureCallback failureCallback) {
        validateAndExecute(ValidationResult::success, call, callback, failureCallback);
    }

    @SuppressWarnings("unchecked")
    protected final <T> void validateAndExecute(Validator validator, Supplier<? extends Result<T>> call, Callback<T> callback, FailureCallback failureCallback) {
        // The unchecked cast holds because the value comes from the Result<T> that call supplies;
        // a failed validation never reaches onSuccess.
        run(validator, call, value -> callback.onSuccess((T) value), failureCallback);
    }

    protected final void validateAndExecute(Validator validator, Supplier<? extends Result<?>> call, CompletionCallback callback, FailureCallback failureCallback) {
        // The value is discarded, and only success or failure reaches the callback.
        run(validator, call, value -> callback.onSuccess(), failureCallback);
    }

    protected final <T> void runAsync(Validator validator, Supplier<? extends Result<T>> call, Callback<T> callback, FailureCallback failureCallback) {
        validateAndExecute(validator, call, callback, failureCallback);
    }

    protected final void runAsync(Validator validator, Supplier<? extends Result<?>> call, CompletionCallback callback, FailureCallback failureCallback) {
        validateAndExecute(validator, call, callback, failureCallback);
    }

    protected final <T> void runAsync(Supplier<? extends Result<T>> call, Callback<T> callback, FailureCallback failureCallback) {
        execute(call, callback, failureCallback);
    }

    protected final void runAsync(Supplier<? extends Result<?>> call, CompletionCallback callback, FailureCallback failureCallback) {
        execute(call, callback, failureCallback);
    }

    protected final void executeValidated(Validator validator, Supplier<? extends Result<?>> call, CompletionCallback callback, FailureCallback failureCallback) {
        validateAndExecute(validator, call, callback, failureCallback);
    }

    protected final void executeIfValid(Validator validator, Supplier<? extends Result<?>> call, CompletionCallback callback, FailureCallback failureCallback) {
        validateAndExecute(validator, call, callback, failureCallback);
    }

    protected final <T> void executeForResult(Supplier<? extends Result<T>> call, Callback<T> callback, FailureCallback failureCallback) {
        execute(call, callback, failureCallback);
    }

    /** The client of the SDK's server; repository() and apiClient() are other names for it. */
    protected final HadesClient getApi() {
        // Looked up on each call instead of being injected, so a HadesClient bound later is still
        // found; throws IllegalStateException when none can be bound or created.
        return Injector.get(HadesClient.class);
    }

    protected final HadesClient repository() {
        return getApi();
    }

    protected final HadesClient apiClient() {
        return getApi();
    }

    /** Fails with error 204 unless the user is the one the SDK is signed in as (not one kept from before a change of user). */
    protected final Validator validateCurrentUser(CurrentUser currentUser) {
        return () -> {
            CurrentUser signedIn = userRepository.getCurrentUser();
            // Compares ids, so a different object for the same user passes; a null currentUser or
            // no signed-in user fails.
            return Preconditions.INSTANCE.check(currentUser != null && signedIn != null && signedIn.getId().equals(currentUser.getId()),
                    "CurrentUser is not the user the SDK is signed in as");
        };
    }

    /** Runs the task on the TaskExecutor; nothing is reported back. */
    protected final void runInBackground(Runnable task) {
        // Unlike run, exceptions from the task are not turned into a callback.
        taskExecutor.execute(task);
    }

    private void run(Validator validator, Supplier<? extends Result<?>> call, Consumer<Object> onSuccess, FailureCallback failureCallback) {
        // The validator also runs on the executor thread, not the caller's, so it sees state as it
        // is when the task starts.
        taskExecutor.execute(() -> {
            Result<?> result = resultOf(validator, call);
            // The Result is computed first on the worker thread, and only the callback call is
            // handed to the dispatcher.
            callbackDispatcher.dispatch(() -> {
                if (result.isSuccess()) {
                    onSuccess.accept(result.getValue());
                } else {
                    // After a failed validation the ValidationResult itself is the Result, so its
                    // error is what the caller gets.
                    failureCallback.onFailure(result.getError());
                }
            });
        });
    }

    private static Result<?> resultOf(Validator validator, Supplier<? extends Result<?>> call) {
        try {
            ValidationResult validation = validator.validate();
            // A failed validation skips the call entirely; for example, when validateCurrentUser
            // fails, no request is sent.
            return validation.isSuccess() ? call.get() : validation;
        } catch (Exception e) {
            // Catches exceptions from both validate and call.get; ErrorMapper keeps a
            // GetSocialError as it is and wraps anything else.
            return Result.failure(ErrorMapper.fromException(e));
        }
    }
}
