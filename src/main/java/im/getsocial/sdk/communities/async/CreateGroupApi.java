/*
 * Creates a group from its content and sends the request context from the injected provider along
 * with it.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.Group;
import im.getsocial.sdk.communities.GroupContent;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;
import im.getsocial.sdk.internal.context.provider.RequestContextProvider;
import im.getsocial.sdk.internal.media.check.MediaValidator;
import im.getsocial.sdk.internal.media.model.MediaUsage;

public class CreateGroupApi extends BaseUseCase {

    /**
     * Injected provider whose context is read when each create call is built.
     */
    @Inject
    RequestContextProvider requestContextProvider;


    public final void createGroup(final GroupContent groupContent, final Callback<Group> callback, final FailureCallback errorCallback) {
        execute(() -> {
            // The avatar check runs first inside the task; if it throws, createGroup is never
            // called.
            MediaValidator.validate(groupContent.getAvatar(), MediaUsage.ACTIVITY_FEED);
            return getApi().createGroup(groupContent, requestContextProvider.get());
        }, callback, errorCallback);
    }

}
