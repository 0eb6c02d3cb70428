/*
 * Runs each dispatched action on the injected task executor, handing it first to the optional UI
 * listener and then to the core listener. The constructor fills the three injected fields, so
 * dispatch can be used right after construction. An exception from either listener is logged and
 * not rethrown. If the UI listener throws, the core listener is not called for that action.
 */
package im.getsocial.sdk.actions.dispatch;

import im.getsocial.sdk.actions.Action;
import im.getsocial.sdk.actions.ActionListener;
import im.getsocial.sdk.internal.callbacks.TaskExecutor;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.injection.Named;
import im.getsocial.sdk.internal.callbacks.injection.Nullable;
import im.getsocial.sdk.internal.callbacks.logging.Logger;
import im.getsocial.sdk.internal.callbacks.logging.LoggerFactory;
import im.getsocial.sdk.internal.callbacks.usecase.UseCase;

public final class ActionDispatcher implements UseCase {
    private static final Logger logger = LoggerFactory.getLogger(ActionDispatcher.class);

    @Inject
    TaskExecutor executor;

    @Named(name = "core_action_listener")
    @Inject
    ActionListener coreActionListener;

    @Named(name = "ui_action_listener")
    @Inject
    @Nullable
    ActionListener uiActionListener;

    public ActionDispatcher() {
        // Populates the @Inject fields that dispatch reads.
        Injector.inject(this);
    }

    public final void dispatch(final Action action) {
        // dispatch itself returns nothing, so listener errors never reach the caller, only the
        // log.
        executor.execute(() -> {
            logger.debug("Processing action: [%s]", action);
            logger.debug("Has UI action listener set: %b", uiActionListener != null);
            try {
                // uiActionListener is @Nullable, so this step is optional, while the core listener
                // runs for every action unless the UI listener throws first.
                if (uiActionListener != null) {
                    uiActionListener.handleAction(action);
                }

                coreActionListener.handleAction(action);
            } catch (Exception ex) {
                logger.error(ex);
            }

            // Sits after the try block, so it is logged even when a listener threw.
            logger.debug("Action %s was handled ", action);
        });
    }
}
