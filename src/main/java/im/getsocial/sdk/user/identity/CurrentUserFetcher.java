/*
 * Reloads the current user's private data from the API using the stored user's id and saves it in
 * the user repository, then reports success or the error to the given callbacks.
 */
package im.getsocial.sdk.user.identity;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.internal.core.usecase.UseCase;

public final class CurrentUserFetcher extends UseCase {

    public final void refreshUser(CompletionCallback completionCallback, final FailureCallback failureCallback) {
        execute(() -> {
            return apiClient().getPrivateUser(userRepository.getCurrentUser().getId()).peek(userRepository::setPrivateUser);
        }, completionCallback, error -> failureCallback.onFailure(error));
    }
}
