/*
 * Has a public final field and no accessor; listeners read appOpenData directly to see what the
 * app was opened with.
 */
package im.getsocial.sdk.common.session.events;

import im.getsocial.sdk.internal.callbacks.AppOpenData;

/** The app came to the foreground, opened with the given data (null when it was opened plainly). */
public final class StartEvent {
    public final AppOpenData appOpenData;

    public StartEvent(AppOpenData appOpenData) {
        this.appOpenData = appOpenData;
    }
}
