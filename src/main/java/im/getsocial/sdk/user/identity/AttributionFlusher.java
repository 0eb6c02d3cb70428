package im.getsocial.sdk.user.identity;

import im.getsocial.sdk.internal.callbacks.DeviceInfo;
import im.getsocial.sdk.internal.core.DeviceInfoState;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.core.usecase.UseCase;

public final class AttributionFlusher extends UseCase {

    @Inject
    DeviceInfoState deviceInfoState;
    @Inject
    DeviceInfo deviceInfo;

    // Sends the device info to the backend only when the state asks for it.
    public final void flush() {
        // No request is made unless the state reports a change.
        if (deviceInfoState.hasChanged()) {
            // The send runs in the background, so flush() returns before the request finishes.
            runInBackground(() -> apiClient().updateSession(deviceInfo));
        }
    }
}
