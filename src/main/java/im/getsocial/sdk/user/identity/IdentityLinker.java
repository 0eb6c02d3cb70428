/*
 * Links an identity to the current user after validating both, and on success stores the updated
 * user. If the server answers USER_CONFLICT, it makes a second request for the user who already
 * owns that identity. It saves that user's credentials under the identity and hands a ConflictUser
 * to conflictCallback instead of failing. Any other error, from either request, reaches
 * failureCallback.
 */
package im.getsocial.sdk.user.identity;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.ConflictUser;
import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.core.user.model.UserCredentials;
import im.getsocial.sdk.validation.RequestValidator;
import im.getsocial.sdk.internal.core.usecase.UseCase;
import im.getsocial.sdk.internal.error.Errors;
import im.getsocial.sdk.internal.validation.Validator;

public final class IdentityLinker extends UseCase {

    public final void linkIdentity(CurrentUser currentUser, Identity identity, CompletionCallback completionCallback, final Callback<ConflictUser> conflictCallback, final FailureCallback failureCallback) {
        executeValidated(() -> {
            return Validator.validate(Validator.isNotNull(identity, "Identity"), validateCurrentUser(currentUser), RequestValidator.validateIdentity(identity));
        }, () -> {
            return apiClient().addIdentity(identity).peek(userRepository::setPrivateUser);
        }, completionCallback, error -> {
            // Only a conflict leads to the second request, and every other error is passed on
            // unchanged.
            if (Errors.hasCode(error, ErrorCode.USER_CONFLICT)) {
                executeForResult(() -> {
                    return apiClient().getPrivateUserByIdentity(identity).map(ConflictUser::new);
                }, conflictUser -> {
                    // The credentials are saved before the callback runs, so they can already be
                    // looked up by this identity when the caller reacts to the conflict.
                    userRepository.saveCredentials(identity, new UserCredentials(conflictUser));
                    conflictCallback.onSuccess(conflictUser);
                    // Error code 204 is reported as a user id / token mismatch.
                }, conflictError -> failureCallback.onFailure(conflictError.getCode() == 204 ? new GetSocialError(ErrorCode.USERID_TOKEN_MISMATCH, "UserId and token do not match") : conflictError));
            } else {
                failureCallback.onFailure(error);
            }
        });
    }
}
