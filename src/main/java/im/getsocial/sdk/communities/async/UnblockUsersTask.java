/*
 * Unblocks the listed users asynchronously by handing the repository call to runAsync together
 * with the two callbacks.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.UserIdList;
import im.getsocial.sdk.internal.callbacks.tasks.BaseTask;

public final class UnblockUsersTask extends BaseTask
{
    public final void execute(UserIdList userIdList, CompletionCallback successCallback, FailureCallback failureCallback)
    {
        // No validation step is passed; the id list goes to the repository unchanged.
        runAsync(() -> repository().unblockUsers(userIdList),
                  successCallback,
                  failureCallback
        );
    }
}
