/*
 * Saves new profile properties for the current user. It first validates the properties and the
 * user. Only when that passes does it upload the avatar through MediaCache, copy the returned URL
 * into the properties, send the update to the API and store the returned user as the private user.
 */
package im.getsocial.sdk.user.identity;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.core.user.model.UserProperties;
import im.getsocial.sdk.core.user.store.UserStore;
import im.getsocial.sdk.validation.RequestValidator;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.core.usecase.UseCase;
import im.getsocial.sdk.internal.media.model.MediaUsage;
import im.getsocial.sdk.internal.media.model.UploadedMedia;
import im.getsocial.sdk.internal.media.cache.MediaCache;
import im.getsocial.sdk.internal.validation.Validator;

public final class AvatarUpdater extends UseCase {

    @Inject
    UserStore userStore;

    public final void updateProperties(CurrentUser currentUser, UserProperties userProperties, CompletionCallback completionCallback, FailureCallback failureCallback) {
        executeValidated(() -> {
            return Validator.validate(RequestValidator.validateUserProperties(userProperties), validateCurrentUser(currentUser));
        }, () -> {
            // The upload runs before the update. A null result leaves the avatar URL as it was, and the
            // update still goes ahead.
            UploadedMedia result = new MediaCache().upload(userProperties.getAvatar(), MediaUsage.USER_AVATAR);
            if (result != null) {
                // The caller's UserProperties object is changed in place, so after the upload it
                // holds the uploaded avatar URL.
                userProperties.avatarUrl = result.getUrl();
            }
            // peek writes the server's returned user into the store and passes the result on to
            // the completion path.
            return apiClient().updateUser(userProperties).peek(userStore::setPrivateUser);
        }, completionCallback, failureCallback);
    }
}
