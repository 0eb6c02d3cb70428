/*
 * Hands the API's addFriends call for a list of user ids to the base class's execute as a deferred
 * step, together with both callbacks.
 */
package im.getsocial.sdk.communities.internal.usecase;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.UserIdList;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

public final class AddFriendsUseCase extends BaseUseCase {

    /** The number of the current user's friends after adding reaches callback. */
    public void addFriends(final UserIdList userIds, final Callback<Integer> callback, final FailureCallback failureCallback) {
        // The lambda defers the work, so getApi() is called only when execute invokes the step,
        // not when addFriends itself runs.
        execute(() -> getApi().addFriends(userIds), callback, failureCallback);
    }
}
