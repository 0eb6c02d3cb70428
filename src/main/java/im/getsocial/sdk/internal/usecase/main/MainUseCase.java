/*
 * Starts the SDK on the injected executor through SdkInitializer, either for an identity or for a
 * user id. When initialization succeeds, any pending push notification in the store goes to
 * NotificationHandler before the initialized listeners are notified. On the identity path, the
 * caller's success callback runs last. Listeners registered through whenInitialized are kept by
 * InitializationCallbacks, and isInitialized reads the shared SdkState.
 */
package im.getsocial.sdk.internal.usecase.main;

import im.getsocial.sdk.CompletionCallback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.internal.callbacks.SdkState;
import im.getsocial.sdk.internal.callbacks.app.InitializationCallbacks;
import im.getsocial.sdk.internal.callbacks.base.BaseUseCase;
import im.getsocial.sdk.internal.callbacks.execution.SafeExecutor;
import im.getsocial.sdk.internal.callbacks.injection.Dependency;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.logging.Logger;
import im.getsocial.sdk.internal.callbacks.logging.LoggerFactory;
import im.getsocial.sdk.notifications.internal.handler.NotificationHandler;
import im.getsocial.sdk.notifications.internal.model.PushNotification;
import im.getsocial.sdk.notifications.internal.pending.PendingNotificationStore;

public class MainUseCase extends BaseUseCase
{
    private static final Logger logger = LoggerFactory.getLogger(MainUseCase.class);

    @Dependency
    PendingNotificationStore notificationStore;
    @Dependency
    SdkState sdkState;
    @Dependency
    InitializationCallbacks initializationCallbacks;
    @Dependency
    SafeExecutor executor;

        public MainUseCase()
    {
        Injector.inject(this);
    }

        /**
         * Fails at once with error code 205 when the SDK is already initialized. Otherwise the
         * work runs asynchronously, and onSuccess or onError fires later.
         */
        public final void initWithIdentity(Identity identity, final CompletionCallback onSuccess, final FailureCallback onError)
    {
        MainUseCase.logger.debug("MainUseCase.init(" + identity + ")");

                if (sdkState.isInitialized()) {
            onError.onFailure(new GetSocialError(205,
                    "Can not initSDK with identity when SDK is already initialized. Call GetSocial.reset first."));
            return;
        }
                executor.execute((unused) -> {
            new SdkInitializer().initialize(null, identity, () -> {
                // The pending notification is handed to the handler before listeners hear of
                // initialization and before onSuccess runs.
                MainUseCase.this.processPendingPushNotificationIfNeeded();
                initializationCallbacks.notifyInitialized();
                onSuccess.onSuccess();
            }, onError);
        });
    }

        public final void init(String userId)
    {
        MainUseCase.logger.debug("MainUseCase.init(" + userId + ")");

                // Unlike initWithIdentity, this path has no already-initialized check and no
                // success callback for the caller. The executor's callback argument is passed to
                // the initializer as its failure callback.
                executor.execute((ackFailCallback) -> {
            new SdkInitializer().initialize(userId, null, () -> {
                MainUseCase.this.processPendingPushNotificationIfNeeded();
                initializationCallbacks.notifyInitialized();
            }, ackFailCallback);
        });
    }

        public final void whenInitialized(Runnable runnable)
    {
        initializationCallbacks.addListener(runnable);
    }

        @Override
    public final boolean isInitialized()
    {
        return sdkState.isInitialized();
    }

    private void processPendingPushNotificationIfNeeded()
    {
        MainUseCase.logger.debug("MainUseCase.processPendingPushNotificationIfNeeded()");

        PushNotification notification = notificationStore.getPending();
        if (notification == null) {
            MainUseCase.logger.debug("MainUseCase.processPendingPushNotificationIfNeeded -> No notification to process.");
            return;
        }

        MainUseCase.logger.debug("MainUseCase.processPendingPushNotification(" + notification.describe() + ")");
        // Reached only when the store returned a notification.
        new NotificationHandler().handle(notification);
    }
}
