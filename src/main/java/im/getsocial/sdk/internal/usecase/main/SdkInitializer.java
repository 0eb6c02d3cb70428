/*
 * initialize builds a SessionRequest either from an identity or from the stored credentials, then
 * hands it to authenticate, which does the network sign-in, the status change and the storage
 * writes. initialize starts the scheduler only on the first successful sign-in and reports through
 * the dispatcher. authenticate can also be called on its own with any SessionRequest, and
 * afterwards it rewrites that request into id-and-password form. All collaborators come from
 * Injector when the object is constructed.
 */
package im.getsocial.sdk.internal.usecase.main;

import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.communities.PrivateUser;
import im.getsocial.sdk.communities.UserFields;
import im.getsocial.sdk.core.user.model.SessionRequest;
import im.getsocial.sdk.core.user.store.UserStore;
import im.getsocial.sdk.internal.Result;
import im.getsocial.sdk.internal.auth.model.AllInOneAuthRequest;
import im.getsocial.sdk.internal.callbacks.HadesClient;
import im.getsocial.sdk.internal.callbacks.SdkState;
import im.getsocial.sdk.internal.callbacks.app.InitializationCallbacks;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.session.SessionManager;
import im.getsocial.sdk.internal.callbacks.storage.LocalStorage;
import im.getsocial.sdk.internal.core.CallbackDispatcher;
import im.getsocial.sdk.internal.scheduling.PeriodicTaskScheduler;
import im.getsocial.sdk.mapping.UserMapper;
import im.getsocial.sdk.user.identity.AttributionFlusher;

import java.util.Collections;

/**
 * Signs the SDK in: authenticates through the server, starts the session (and sends the device info
 * to it when that changed), marks the SDK initialized and makes the session's user the current one.
 * The user's id and password are kept on the device, so that the next run signs in as the same user.
 * Once the SDK becomes initialized, its periodic work runs until a reset stops it.
 */
public final class SdkInitializer {
    @Inject
    HadesClient hadesClient;
    @Inject
    SessionManager sessionManager;
    @Inject
    SdkState sdkState;
    @Inject
    UserStore userStore;
    /**
     * Holds the user_id and user_password entries that initialize reads and authenticate writes.
     */
    @Inject
    LocalStorage storage;
    @Inject
    CallbackDispatcher callbackDispatcher;
    @Inject
    InitializationCallbacks initializationCallbacks;
    /**
     * initialize starts it only when the SDK was not initialized before the call.
     */
    @Inject
    PeriodicTaskScheduler scheduler;

    public SdkInitializer() {
        // Injection runs here, so Injector must already be set up before an SdkInitializer is
        // created.
        Injector.inject(this);
    }

    /**
     * Signs in with the identity; else as the user with the id (null: the one kept on the device) by
     * the password kept for it, and without a user kept as a new user. Runs on the calling thread and
     * reports on the main thread.
     */
    public void initialize(String userId, Identity identity, Runnable onSuccess, FailureCallback onFailure) {
        SessionRequest request = new SessionRequest();
        if (identity != null) {
            // An identity takes precedence: userId and the stored credentials are then ignored,
            // and the request carries only the converted identity.
            request.identities = Collections.singletonList(UserMapper.toThrift(identity));
        } else {
            // For example, initialize(null, null, ...) on a device that has a stored user_id signs
            // in as that user. The stored password is sent on the next line whichever id was
            // chosen here.
            request.userId = userId != null ? userId : storage.getString("user_id");
            request.password = storage.getString("user_password");
        }
        // Read before authenticating, because authenticate sets INITIALIZED on success; this value
        // is what separates a first sign-in from a repeated one.
        boolean wasInitialized = sdkState.isInitialized();
        Result<PrivateUser> result;
        // whenInitialized listeners wait until the user is stored, not only until the SDK state is set
        synchronized (initializationCallbacks) {
            // The lock is held across both network calls and the storage writes, so any other code
            // synchronized on initializationCallbacks waits for the whole sign-in to finish.
            result = authenticate(request);
        }
        // A repeated sign-in on an initialized SDK does not start the scheduler again, and a
        // failed sign-in never starts it.
        if (result.isSuccess() && !wasInitialized) {
            scheduler.start();
        }
        // Exactly one of the two callbacks runs, so only the one for the outcome that happened
        // needs to be non-null.
        callbackDispatcher.dispatch(() -> {
            if (result.isSuccess()) {
                onSuccess.run();
            } else {
                onFailure.onFailure(result.getError());
            }
        });
    }

    /** Starts a session with the request and gives its user; the request then names that user by id and password. */
    public Result<PrivateUser> authenticate(SessionRequest request) {
        AllInOneAuthRequest authRequest = new AllInOneAuthRequest();
        authRequest.sessionRequest = request;
        // appOpenParams is sent as an empty AppOpenParams object rather than as null.
        authRequest.appOpenParams = new AllInOneAuthRequest.AppOpenParams();
        // flatMap runs the lambda only when authentication succeeds. The session and the
        // INITIALIZED status are set before the private user is fetched, so a failing
        // getPrivateUser leaves them in place until the reset below.
        Result<PrivateUser> result = hadesClient.authenticateSdkAllInOne(authRequest).flatMap(auth -> {
            sessionManager.start(request, auth.session);
            sdkState.setStatus(SdkState.Status.INITIALIZED);
            // Fetches the user named by the session's userId, which can differ from any id set on
            // the request.
            return hadesClient.getPrivateUser(auth.session.userId);
        });
        if (!result.isSuccess()) {
            // Any failure, whether of authentication or of the user fetch, sets NOT_INITIALIZED,
            // even when the SDK was initialized before this call.
            sdkState.setStatus(SdkState.Status.NOT_INITIALIZED);
            return result;
        }
        PrivateUser user = result.getValue();
        // Rewrites the caller's request in place, replacing identities with id and password, so
        // that reusing it signs in as this same user.
        request.userId = user.getId();
        request.password = UserFields.getPassword(user);
        request.identities = null;
        // Stored before the user reaches UserStore; a later initialize with a null userId and a
        // null identity reads these keys.
        storage.putString("user_id", request.userId);
        storage.putString("user_password", request.password);
        userStore.setPrivateUser(user);
        // Attribution is flushed only after a successful sign-in, once the user is stored.
        new AttributionFlusher().flush();
        return result;
    }
}
