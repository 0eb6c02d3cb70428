/*
 * Turns the action of an opened push notification into an Action and hands it to a new
 * ActionDispatcher; a payload with no action does nothing.
 */
package im.getsocial.sdk.notifications.internal.handler;

import im.getsocial.sdk.actions.Action;
import im.getsocial.sdk.actions.dispatch.ActionDispatcher;
import im.getsocial.sdk.internal.api.model.NotificationAction;
import im.getsocial.sdk.notifications.internal.model.PushNotification;

import java.util.HashMap;

/** Carries out the action of a push notification that the user opened. */
public final class NotificationHandler {
    public void handle(PushNotification notification) {
        NotificationAction action = notification.payload.action;
        if (action != null) {
            // The action's data is copied into a new HashMap, so the dispatched Action holds its
            // own map; null data becomes an empty map.
            new ActionDispatcher().dispatch(new Action(action.type, action.data == null ? new HashMap<>() : new HashMap<>(action.data)));
        }
    }
}
