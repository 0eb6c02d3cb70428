/*
 * Asks the API, through areFriends, for a map of String to Boolean covering the listed user ids,
 * and delivers it through callback.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.UserIdList;
import im.getsocial.sdk.internal.AsyncResult;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

import java.util.Collections;
import java.util.Map;

public final class UsersRelationsApi extends BaseUseCase {

    public final void getUsersRelations(final UserIdList idList, final Callback<Map<String, Boolean>> callback, final FailureCallback failureCallback) {
        execute(() -> {
            // An empty id list short-circuits to an already completed empty map without calling
            // the API.
            if (idList.getUserIds().isEmpty()) {
                return AsyncResult.completed(Collections.emptyMap());
            }
            return getApi().areFriends(idList);
        }, callback, failureCallback);
    }

}
