/*
 * Blocks the listed users through the API with no local checks; execute receives the call and both
 * callbacks, and only completion or failure is reported.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.UserIdList;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public final class BlockUsersApi extends BaseUseCase {

    public final void blockUsers(final UserIdList users, final CompletionCallback completionCallback, final FailureCallback failureCallback) {
        execute(() -> getApi().blockUsers(users), completionCallback, failureCallback);
    }

}
