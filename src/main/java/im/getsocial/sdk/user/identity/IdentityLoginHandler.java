/*
 * Logs in with an identity. After validation, it either starts a session with credentials already
 * stored for that identity, or fetches the identity's private user from the API, builds
 * credentials from it and starts the session with those. Both ways end by passing the session
 * result to completeLogin.
 */
package im.getsocial.sdk.user.identity;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.core.user.model.UserCredentials;
import im.getsocial.sdk.core.user.store.UserStore;
import im.getsocial.sdk.validation.RequestValidator;
import im.getsocial.sdk.internal.Task;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.core.usecase.UseCase;
import im.getsocial.sdk.internal.usecase.main.SessionStartUseCase;

public class IdentityLoginHandler extends UseCase {

    @Inject
    UserStore userStore;

    /**
     * Subclasses can override this method to change how a session starts, since the login flow
     * calls it for both paths.
     */
    protected Task startSession(UserCredentials credentials) {
        return new SessionStartUseCase().start(credentials);
    }

    public final void login(final Identity identity, CompletionCallback completionCallback, final FailureCallback failureCallback) {
        executeIfValid(RequestValidator.validateIdentity(identity), () -> {
            // A null here means no stored credentials, so one extra network request runs before
            // the session starts.
            UserCredentials credentials = userStore.getCredentials(identity);

            // Reuse stored credentials for this identity, otherwise fetch the user first.
            return credentials != null ?
                    startSession(credentials).peek(userStore::completeLogin) :
                    apiClient()
                            .getPrivateUserByIdentity(identity)
                            .map(UserCredentials::new)
                            .flatMap(this::startSession)
                            .peek(userStore::completeLogin);
        }, completionCallback, failureCallback);

    }
}
